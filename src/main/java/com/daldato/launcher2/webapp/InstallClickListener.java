package com.daldato.launcher2.webapp;

import android.view.View;

/** The bar's install button installs the app shown. */
class InstallClickListener implements View.OnClickListener {

    private final WebAppClientActivity activity;

    InstallClickListener(WebAppClientActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.installApp();
    }
}
