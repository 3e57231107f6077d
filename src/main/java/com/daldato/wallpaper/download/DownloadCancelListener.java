package com.daldato.wallpaper.download;

import android.view.View;

/** Cancel: the download stops, its file and notification go, and the screen closes. */
class DownloadCancelListener implements View.OnClickListener {
    private final DownloadProgressActivity activity;

    DownloadCancelListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadReceiver.cancelDownload(activity, activity.downloadUrl);
        activity.finish();
    }
}
