package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.update.DownloadProgressActivity;

/** "Continue in background": the dialog closes and the download goes on. */
public class ContinueClickListener implements View.OnClickListener {
    private final DownloadProgressActivity activity;

    public ContinueClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadProgressActivity.getUpdateManager(activity).removeDownloadListener(activity);
        activity.finish();
    }
}
