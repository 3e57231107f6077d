package com.daldato.launcher.exported;

/** Registers the receiver that puts shortcuts other apps ask for on the desktop. */
public class ShortcutInstaller {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void install(android.content.Context context) {
        context.registerReceiver(new ShortcutInstallReceiver(),
                new android.content.IntentFilter(ACTION_INSTALL_SHORTCUT));
    }
}
