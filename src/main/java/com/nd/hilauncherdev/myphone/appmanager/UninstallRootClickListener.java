package com.nd.hilauncherdev.myphone.appmanager;

import android.view.View;

import com.daldato.dxhome.R;

/**
 * Uninstalls userApps only when rooted. Without root it shows a message and changes nothing.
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
        } else {  // 提示需要Root环境
            activity.showMessage(R.string.appmanager_software_noroot_uninstall);
        }
    }
}
