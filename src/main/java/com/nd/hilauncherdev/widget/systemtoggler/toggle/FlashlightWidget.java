package com.nd.hilauncherdev.widget.systemtoggler.toggle;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.app.IntentCommand;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** The shortcut's switch: Lights the camera flash as a torch, or puts it out. */
public class FlashlightWidget implements IntentCommand {

    private final ShortcutInfo itemInfo;

    public FlashlightWidget(ShortcutInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    public String getAction() {
        return itemInfo.intent.getAction();
    }

    @Override
    public void execute(Context context, int from) {
        SystemToggler.toggleFlashlight(context, true);
    }

    @Override
    public void openSettings(Context context, int from) {
        ActivityHelper.startActivitySafely(context, new Intent(Settings.ACTION_SETTINGS));
    }
}
