/*
 * Ties a quick-toggle shortcut to auto-rotation: execute delegates the switch to SystemToggler,
 * and openSettings opens either the general settings screen or the display settings screen,
 * depending on a device layout check.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Quick toggler action for auto-rotate.
 *
 */
public class AutoRotateAction extends BaseAction {
    public AutoRotateAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleAutoRotate(context);
    }

    @Override
    public void openSettings(Context context, int mode) {
        // When isNewDisplayLayout is true, the top-level settings screen is launched rather than
        // the display screen; both branches start it through startActivitySafely, and mode is
        // never read.
        if (DeviceUtils.isNewDisplayLayout()) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            ActivityUtils.startActivitySafely(context, intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
            ActivityUtils.startActivitySafely(context, intent);
        }
    }
}
