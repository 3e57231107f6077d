package com.nd.hilauncherdev.webapp.activity;

import android.app.Activity;
import android.view.View;

/**
 * The title's back arrow: closes the screen.
 */
class BackButtonListener implements View.OnClickListener {

    final Activity activity;

    BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
