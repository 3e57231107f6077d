package com.nd.hilauncherdev.settings;

import android.view.View;

/** Back button of the calls and messages settings: closes the screen. */
class CommunicateBackClickListener implements View.OnClickListener {

    final CommunicatePreferenceActivity activity;

    CommunicateBackClickListener(CommunicatePreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
