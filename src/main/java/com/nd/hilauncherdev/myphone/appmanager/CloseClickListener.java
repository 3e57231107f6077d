/*
 * View click listener that finishes the given AppUninstallActivity and so closes the screen.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AppUninstallActivity activity;

    CloseClickListener(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
