package com.daldato.wallpaper.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The progress screen's main-thread side: message 2 shows the percentage in arg1, message 1 (done) closes it. */
class ProgressHandler extends Handler {
    private final DownloadProgressActivity activity;

    ProgressHandler(DownloadProgressActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.progressBar.setProgress(msg.arg1);
        } else if (msg.what == 1) {
            activity.finish();
        }
    }
}
