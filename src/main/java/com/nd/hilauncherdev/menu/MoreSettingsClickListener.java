package com.nd.hilauncherdev.menu;

import android.view.View;

/** Top menu button "more settings": opens the system settings. */
class MoreSettingsClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    MoreSettingsClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSettings();
    }
}
