package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.view.View;

/** Opens the download manager. */
class DownloadClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    DownloadClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent().setClassName(activity, "com.nd.hilauncherdev.menu.personal.AllDownloadManagerActivity"));
    }
}
