package com.nd.hilauncherdev.readme;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.WallpaperUtil;

class SecondButtonClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    SecondButtonClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.promoInfo != null) {
            slidingView.scheduleAction(2, 1000);
        } else if (slidingView.listener != null) {
            WallpaperUtil.applyWallpaper(slidingView.getContext(), 2130838980, true);
            slidingView.listener.onPageSelected(0);
        }
    }
}
