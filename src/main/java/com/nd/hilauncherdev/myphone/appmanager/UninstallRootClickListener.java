package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

/**
 * Uninstalls userApps: rooted, through the shell; without root, each picked app goes to the
 * system's uninstall screen.
 */
class UninstallRootClickListener implements View.OnClickListener {
    final AppUninstallActivity activity;

    UninstallRootClickListener(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUninstallActivity.rooted) {
            activity.uninstallApps(activity.userApps, activity.userAdapter, activity.userFinishAction);
        } else {
            activity.uninstallApps(activity.userApps, activity.userAdapter);
        }
    }
}
