package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.update.DownloadProgressActivity;

/** Cancel: the download stops and the dialog closes. */
public class CancelClickListener implements View.OnClickListener {
    private final DownloadProgressActivity activity;

    public CancelClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadProgressActivity.getUpdateManager(activity).removeDownloadListener(activity);
        DownloadProgressActivity.getUpdateManager(activity).cancelDownload();
        UpdateHelper.resetDownloadState();
        activity.finish();
    }
}
