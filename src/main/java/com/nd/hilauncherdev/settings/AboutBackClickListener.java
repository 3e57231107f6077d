package com.nd.hilauncherdev.settings;

import android.view.View;

/** Back button of the about screen: closes the screen. */
class AboutBackClickListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    AboutBackClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
