package com.nd.hilauncherdev.widget.systemtoggler.toggle;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.app.IntentCommand;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** The shortcut's switch: Turns the screen off (the launcher must be a device administrator). */
public class OffscreenWidget implements IntentCommand {

    private final ShortcutInfo itemInfo;

    public OffscreenWidget(ShortcutInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    public String getAction() {
        return itemInfo.intent.getAction();
    }

    @Override
    public void execute(Context context, int from) {
        SystemToggler.lockScreen(context);
    }

    @Override
    public void openSettings(Context context, int from) {
        ActivityHelper.startActivitySafely(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
