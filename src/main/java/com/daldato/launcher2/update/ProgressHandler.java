/*
 * Updates the progress screen from messages. Code 2 sets the bar to arg1, code 1 finishes the
 * activity, and any other code is ignored.
 */
package com.daldato.launcher2.update;

import android.os.Handler;

class ProgressHandler extends Handler {
    final DownloadProgressActivity activity;

    ProgressHandler(DownloadProgressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 2:
                activity.progressBar.setProgress(msg.arg1);
                break;
            case 1:
                activity.finish();
                break;
        }
    };
}
