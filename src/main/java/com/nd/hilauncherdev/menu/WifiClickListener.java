package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the Wi-Fi settings. */
class WifiClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    WifiClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWifiSettings();
    }
}
