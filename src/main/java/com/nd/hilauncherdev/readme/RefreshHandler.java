/*
 * Handler that makes the sliding view bind its recommended app when a message has arg1 equal to 1,
 * and ignores every other message.
 */
package com.nd.hilauncherdev.readme;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final ReadMeSlidingView slidingView;

    RefreshHandler(ReadMeSlidingView view) {
        this.slidingView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            slidingView.bindRecommendedApp();
        }
    }
}
