/*
 * On a tap, snaps to screen 1 when a recommended app exists. Otherwise it calls onPageSelected(0)
 * on the finish listener if one is set; with neither, the tap does nothing.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

class ReadMeNavClickListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeNavClickListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        if (view.recommendedApp != null)
            view.snapToScreen(1);
        else if (view.finishListener != null)
            view.finishListener.onPageSelected(0);
    }
}
