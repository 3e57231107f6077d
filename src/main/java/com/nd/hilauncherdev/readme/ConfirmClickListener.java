/*
 * Click handler that starts loading the recommended app in the background when one exists and its
 * checkbox is ticked. It then calls finishReadMe unconditionally, so the read-me flow closes
 * whether or not anything was loaded.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    ConfirmClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.recommendedApp != null) {
            if (slidingView.appCheckBox.isChecked()) {
                slidingView.loadRecommendedAppInBackground();
            }
        }

        slidingView.finishReadMe();
    }
}
