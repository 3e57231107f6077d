package com.daldato.launcher2.webapp;

import android.view.View;

/** The bar's back button goes back in the app, or leaves it. */
class BackClickListener implements View.OnClickListener {

    private final WebAppClientActivity activity;

    BackClickListener(WebAppClientActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
