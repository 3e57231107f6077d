/*
 * Routes messages to the progress activity on this handler's thread. A what of 1 closes the
 * activity, 2 sets its progress bar to arg1, and any other code is ignored.
 */
package com.daldato.launcher2.virtualcell;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final DownloadProgressActivity activity;

    DownloadHandler(DownloadProgressActivity self) {
        activity = self;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.finish();
                break;
            case 2:
                activity.mProgressBar.setProgress(msg.arg1);
                break;
            default:
                break;
        }
    }
}
