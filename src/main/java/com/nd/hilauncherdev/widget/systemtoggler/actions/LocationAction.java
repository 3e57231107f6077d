/*
 * Ties a quick-toggle shortcut to location: execute hands the switch to
 * SystemToggler.toggleLocation, and openSettings launches the location source settings screen
 * through startActivitySafely. The mode argument is not used by either method.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Quick toggler action for location.
 *
 */
public class LocationAction extends BaseAction {
    public LocationAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleLocation(context);
    }

    @Override
    public void openSettings(Context context, int mode) {
        // This screen is opened on every device, with no layout or vendor check.
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
