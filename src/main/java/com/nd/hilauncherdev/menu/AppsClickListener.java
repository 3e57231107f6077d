package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the application settings. */
class AppsClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    AppsClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAppsSettings();
    }
}
