package com.nd.hilauncherdev.webapp.activity;

import android.view.View;

/**
 * The title bar's back button: closes the web app market.
 */
class MainBackListener implements View.OnClickListener {
    final ActivityWebAppMain activity;

    MainBackListener(ActivityWebAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
