package com.nd.hilauncherdev.readme;

import android.view.View;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.util.WallpaperUtils;

/**
 * 立即体验
 */
class ReadMeStartButtonListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeStartButtonListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        if (view.recommendedApp != null)
            view.snapToScreen(2);
        else if (view.finishListener != null) {
            // The wallpaper is set only on the finish path, just before onPageSelected. With a
            // recommended app the view scrolls to page 2 instead.
            WallpaperUtils.applyWallpaper(view.getContext(), R.drawable.wallpaper, true);
            view.finishListener.onPageSelected(0);
        }
    }
}
