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
            slidingView.showUpdateDialog();
        } else {
            slidingView.actionIcon1.setVisibility(View.INVISIBLE);
            slidingView.actionText.setVisibility(View.INVISIBLE);
            slidingView.actionLabel.setVisibility(View.VISIBLE);
            slidingView.overlay.setVisibility(View.VISIBLE);
            ReadMeSlidingView.startDownload(slidingView, slidingView.getPageId());
        }
    }
}
