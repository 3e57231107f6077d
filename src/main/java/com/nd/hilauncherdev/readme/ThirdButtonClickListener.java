/*
 * When a recommended app is present, this moves the sliding view to screen 2; otherwise it ends
 * the read-me flow through finishReadMe.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    ThirdButtonClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.recommendedApp != null) {
            slidingView.snapToScreen(2);
        } else {
            slidingView.finishReadMe();
        }
    }
}
