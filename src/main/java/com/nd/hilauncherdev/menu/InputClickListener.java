package com.nd.hilauncherdev.menu;

import android.view.View;

/** Opens the input method settings. */
class InputClickListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    InputClickListener(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openInputSettings();
    }
}
