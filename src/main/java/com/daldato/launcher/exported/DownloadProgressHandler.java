package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.dxhot.download.DownloadProgressActivity;

/** The hot-page app's progress screen's main-thread side: message 2 shows the percentage in arg1, message 1 (done) closes it. */
public class DownloadProgressHandler extends Handler {
    private final DownloadProgressActivity activity;

    public DownloadProgressHandler(DownloadProgressActivity activity, Object unused) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            DownloadProgressActivity.getProgressBar(activity).setProgress(msg.arg1);
        } else if (msg.what == 1) {
            activity.finish();
        }
    }
}
