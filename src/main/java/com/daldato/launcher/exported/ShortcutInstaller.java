package com.daldato.launcher.exported;

/** Registers the receiver that puts shortcuts other apps ask for on the desktop. */
public class ShortcutInstaller {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void install(android.content.Context context) {
        android.content.IntentFilter filter = new android.content.IntentFilter(ACTION_INSTALL_SHORTCUT);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // other apps send it
            context.registerReceiver(new ShortcutInstallReceiver(), filter,
                    android.Manifest.permission.INSTALL_SHORTCUT, null, android.content.Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new ShortcutInstallReceiver(), filter,
                    android.Manifest.permission.INSTALL_SHORTCUT, null);
        }
    }
}
