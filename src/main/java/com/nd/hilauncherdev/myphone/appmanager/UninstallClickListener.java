/*
 * Starts uninstalling the selected system apps. With the static rooted flag set, the
 * three-argument uninstallApps also gets systemFinishAction; otherwise the two-argument form is
 * used.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

class UninstallClickListener implements View.OnClickListener {
    final AppUninstallActivity activity;

    UninstallClickListener(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUninstallActivity.rooted) {
            activity.uninstallApps(activity.systemApps, activity.systemAdapter, activity.systemFinishAction);
        } else {
            activity.uninstallApps(activity.systemApps, activity.systemAdapter);
        }
    }
}
