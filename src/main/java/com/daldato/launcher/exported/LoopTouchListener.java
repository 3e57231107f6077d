package com.daldato.launcher.exported;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.dxhot.activity.WallpaperDetailActivity;

/** When a touch on the looping pager ends, the pager is set back to the middle of its pages at the same wallpaper. */
public class LoopTouchListener implements View.OnTouchListener {
    private final WallpaperDetailActivity activity;

    public LoopTouchListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (WallpaperDetailActivity.isLoopEnabled(activity)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            int current = WallpaperDetailActivity.getViewPager(activity).getCurrentItem();
            if (current < 100 || current > 9900) {
                WallpaperDetailActivity.getViewPager(activity).setCurrentItem(activity.toLoopPosition(current), false);
            }
        }
        return false;
    }
}
