package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.update.DownloadProgressActivity;

/** Cancel: the download stops and the dialog closes. */
public class CancelClickListener implements View.OnClickListener {
    private final DownloadProgressActivity activity;
    private final com.daldato.dxhot.download.DownloadProgressActivity hotActivity;

    /** The hot-page app's progress screen: its download is the receiver's (DownloadReceiver). */
    public CancelClickListener(com.daldato.dxhot.download.DownloadProgressActivity activity) {
        this.activity = null;
        this.hotActivity = activity;
    }

    public CancelClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
        this.hotActivity = null;
    }

    @Override
    public void onClick(View v) {
        if (hotActivity != null) {
            com.daldato.dxhot.download.DownloadReceiver.cancelTask(hotActivity,
                    com.daldato.dxhot.download.DownloadProgressActivity.getDownloadUrl(hotActivity));
            hotActivity.finish();
            return;
        }
        DownloadProgressActivity.getUpdateManager(activity).removeDownloadListener(activity);
        DownloadProgressActivity.getUpdateManager(activity).cancelDownload();
        UpdateHelper.resetDownloadState();
        activity.finish();
    }
}
