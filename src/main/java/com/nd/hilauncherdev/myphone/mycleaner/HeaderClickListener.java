package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

/** The header's left button closes the screen. */
class HeaderClickListener implements View.OnClickListener {
    final DepthCleanActivity activity;

    HeaderClickListener(DepthCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
