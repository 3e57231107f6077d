package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the screen lock settings. */
class SecurityClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    SecurityClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openScreenLockSettings();
    }
}
