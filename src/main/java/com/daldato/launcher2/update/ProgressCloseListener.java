/*
 * Close button of the download progress screen: it only finishes the activity and does not touch
 * the download or its notifications.
 */
package com.daldato.launcher2.update;

import android.view.View;

class ProgressCloseListener implements View.OnClickListener {
    final DownloadProgressActivity activity;

    ProgressCloseListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
