package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** Lights or puts out the camera flash, telling the switch screens. */
public class FlashlightAction extends BaseAction {
    public FlashlightAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleFlashlight(context, true);
    }
}
