package com.nd.hilauncherdev.settings;

import android.view.View;

/** Back button of the advanced settings: closes the screen. */
class AdvancedBackClickListener implements View.OnClickListener {

    final AdvancedSettingsActivity activity;

    AdvancedBackClickListener(AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
