package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the mobile network settings. */
class MobileDataClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    MobileDataClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SystemSettingsActivity.openPhoneSettings(activity);
    }
}
