package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the display settings. */
class BrightnessClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    BrightnessClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDisplaySettings();
    }
}
