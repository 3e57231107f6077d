/*
 * View click listener that finishes the given AppUninstallActivity and so closes the screen.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AppUninstallActivity activity;

    FinishClickListener(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
