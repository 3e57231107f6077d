/*
 * Ties a quick-toggle shortcut to Wi-Fi: execute records an analytics event labelled with the mode
 * value and then toggles Wi-Fi through SystemToggler, while openSettings launches the Wi-Fi
 * settings screen.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Quick toggler action for wifi.
 *
 */
public class WifiAction extends BaseAction {
    public WifiAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        // The event is submitted before the toggle, so it is already recorded even if the toggle
        // call then fails.
        StatisticsReporter.submitEventLabel(context, 14070114, Integer.toString(mode));
        SystemToggler.toggleWifi(context);
    }

    @Override
    public void openSettings(Context context, int mode) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
