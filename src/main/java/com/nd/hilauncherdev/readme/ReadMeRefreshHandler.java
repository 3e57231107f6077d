/*
 * Handler that rebinds the recommended app into the view when a message has arg1 equal to 1; all
 * other messages are ignored.
 */
package com.nd.hilauncherdev.readme;

import android.os.Handler;
import android.os.Message;

class ReadMeRefreshHandler extends Handler {
    final ReadMeSlidingView view;

    ReadMeRefreshHandler(ReadMeSlidingView readMeSlidingView) {
        this.view = readMeSlidingView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1)
            view.bindRecommendedApp();
    }
}
