package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

/** The title bar's tab loads the list again. */
class TabClickListener implements View.OnClickListener {
    final DepthCleanActivity activity;

    TabClickListener(DepthCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.show();
        activity.loadItems();
    }
}
