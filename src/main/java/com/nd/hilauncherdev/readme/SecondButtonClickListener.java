/*
 * When a recommended app is present, this moves to screen 2. Otherwise, if a listener is set, it
 * applies a wallpaper from a fixed resource id and reports result 0.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.WallpaperUtils;

class SecondButtonClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    SecondButtonClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        if (slidingView.recommendedApp != null) {
            slidingView.snapToScreen(2);
        } else if (slidingView.listener != null) {
            WallpaperUtils.applyWallpaper(slidingView.getContext(), 2130838980, true);
            slidingView.listener.onResult(0);
        }
    }
}
