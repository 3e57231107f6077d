package com.nd.hilauncherdev.readme;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    FirstButtonClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.promoInfo != null) {
            slidingView.scheduleAction(1, 1000);
        } else if (slidingView.listener != null) {
            slidingView.listener.onPageSelected(0);
        }
    }
}
