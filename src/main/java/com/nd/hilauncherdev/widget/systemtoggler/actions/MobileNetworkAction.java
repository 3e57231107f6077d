/*
 * Ties a quick-toggle shortcut to mobile data. Both execute and openSettings first check
 * DeviceUtils.isNewSettingsLayout. When that check is true, tapping the toggle does not switch
 * data at all; it opens the general settings screen, just as openSettings does.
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
 * Quick toggler action for mobile network.
 *
 */
public class MobileNetworkAction extends BaseAction {
    public MobileNetworkAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        if (DeviceUtils.isNewSettingsLayout()) {// only the general settings screen is opened on these devices
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            ActivityUtils.startActivitySafely(context, intent);
        } else {
            // Only on devices without the new settings layout does a tap actually switch mobile
            // data through SystemToggler.
            SystemToggler.toggleMobileData(context);
        }
    }

    @Override
    public void openSettings(Context context, int mode) {
        if (DeviceUtils.isNewSettingsLayout()) {// only the general settings screen is opened on these devices
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            ActivityUtils.startActivitySafely(context, intent);
        } else {
            // Otherwise the wireless settings screen opens, the same target as the branch without
            // device matches in AirplaneModeAction.
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            ActivityUtils.startActivitySafely(context, intent);
        }
    }
}
