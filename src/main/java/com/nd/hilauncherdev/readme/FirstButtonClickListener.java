/*
 * When a recommended app is present, this moves the sliding view to screen 1; otherwise it reports
 * result 0 to the listener, if one is set.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    FirstButtonClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.recommendedApp != null) {
            slidingView.snapToScreen(1);
        } else if (slidingView.listener != null) {
            slidingView.listener.onResult(0);
        }
    }
}
