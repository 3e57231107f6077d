/*
 * Ties a launcher quick-toggle shortcut to airplane mode: execute hands the switch to
 * SystemToggler, and openSettings picks which system settings screen to launch. The ShortcutInfo
 * passed in is kept by BaseAction, whose getAction and equals read its intent action.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Quick toggler action for airplane mode.
 *
 */
public class AirplaneModeAction extends BaseAction {
    public AirplaneModeAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        SystemToggler.toggleAirplaneMode(context);
    }

    @Override
    public void openSettings(Context context, int mode) {
        Intent intent = null;
        // If any of these device checks matches, the general settings screen opens instead of the
        // wireless screen; if none match, the wireless settings action is used.
        if (DeviceUtils.isVendorOne() || DeviceUtils.isVendorTwo() || DeviceUtils.isVendorThree() || DeviceUtils.isNewSettingsLayout() || BuildUtils.isColorOs()) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }

        ActivityUtils.startActivitySafely(context, intent);
    }
}
