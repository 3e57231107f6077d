/*
 * On a tap, snaps to screen 2 when a recommended app exists; without one, the readme finishes at
 * once through finishReadMe.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

class ReadMeNextClickListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeNextClickListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        if (view.recommendedApp != null)
            view.snapToScreen(2);
        else
            view.finishReadMe();
    }
}
