package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.update.DownloadProgressActivity;

/** "Continue in background": the dialog closes and the download goes on. */
public class ContinueClickListener implements View.OnClickListener {
    private final DownloadProgressActivity activity;
    private final com.daldato.dxhot.download.DownloadProgressActivity hotActivity;

    /** The hot-page app's progress screen: its download is the receiver's (DownloadReceiver). */
    public ContinueClickListener(com.daldato.dxhot.download.DownloadProgressActivity activity) {
        this.activity = null;
        this.hotActivity = activity;
    }

    public ContinueClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
        this.hotActivity = null;
    }

    @Override
    public void onClick(View v) {
        if (hotActivity != null) {
            hotActivity.finish();
            return;
        }
        DownloadProgressActivity.getUpdateManager(activity).removeDownloadListener(activity);
        activity.finish();
    }
}
