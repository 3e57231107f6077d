/*
 * Retry button handler. Without network it shows the net-error dialog. With network it swaps the
 * theme button and start text for the skip text and progress area, then restarts the current
 * page's theme download.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;
import com.nd.hilauncherdev.kitset.util.BuildUtils;


class RetryClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    RetryClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (!BuildUtils.isNetworkAvailable(slidingView.context)) {
            slidingView.showNetErrorDialog();
        } else {
            slidingView.downloadThemeButton.setVisibility(View.INVISIBLE);
            slidingView.startText.setVisibility(View.INVISIBLE);
            slidingView.skipText.setVisibility(View.VISIBLE);
            slidingView.progressLayout.setVisibility(View.VISIBLE);
            slidingView.downloadTheme(slidingView.getCurrentPageId());
        }
    }
}
