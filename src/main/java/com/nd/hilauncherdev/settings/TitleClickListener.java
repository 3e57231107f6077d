package com.nd.hilauncherdev.settings;

import android.view.View;

/** Back button of the screen settings: closes the screen. */
class TitleClickListener implements View.OnClickListener {

    final ScreenSettingsActivity activity;

    TitleClickListener(ScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
