package com.daldato.wallpaper.download;

import android.view.View;

/** "Continue in background": the screen closes and the download goes on. */
class OkClickListener implements View.OnClickListener {
    private final DownloadProgressActivity activity;

    OkClickListener(DownloadProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
