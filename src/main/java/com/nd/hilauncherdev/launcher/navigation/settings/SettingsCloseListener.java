package com.nd.hilauncherdev.launcher.navigation.settings;

import android.view.View;

/**
 * Closes the navigation settings screen from the title bar exit icon.
 */
class SettingsCloseListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
