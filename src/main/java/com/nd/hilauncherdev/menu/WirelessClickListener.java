package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the wireless and network settings. */
class WirelessClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    WirelessClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWirelessSettings();
    }
}
