/*
 * On a tap, starts loading the recommended app in the background if one exists and its checkbox is
 * ticked. The readme then finishes in every case.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

/**
 * 跳过
 */
class ReadMeSkipClickListener implements android.view.View.OnClickListener {

    final ReadMeSlidingView view;

    ReadMeSkipClickListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        if (view.recommendedApp != null && view.appCheckBox.isChecked()) {
            view.loadRecommendedAppInBackground();
        }
        view.finishReadMe();
    }
}
