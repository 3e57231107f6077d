/*
 * Cancel button of the download progress screen. It stops the download through the activity's
 * update manager and removes both the success and the progress notifications. It then clears the
 * downloading flag and finishes the activity. cancelDownload clears the same flag and the progress
 * notification as well.
 */
package com.daldato.launcher2.update;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

class ProgressCancelListener implements View.OnClickListener {
    final DownloadProgressActivity activity;

    ProgressCancelListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.updateManager.cancelDownload();
        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(UpdateManager.UPDATING_SUCCESS_ID);
        notificationManager.cancel(UpdateManager.UPDATING_PROGRESS_ID);
        UpdateManager.downloading = false;
        activity.finish();
    }
}
