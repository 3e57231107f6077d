package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the battery usage screen. */
class BatteryClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    BatteryClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBatterySettings();
    }
}
