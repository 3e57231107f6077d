package com.daldato.launcher.exported;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher.eastereggs.activity.EggsDetailActivity;

/**
 * When a swipe of the looping pager ends near either end of its virtual pages, moves it back to
 * the middle at the same GIF, so the user never reaches an end.
 */
public class ViewPagerTouchListener implements View.OnTouchListener {

    private final EggsDetailActivity activity;

    public ViewPagerTouchListener(EggsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && EggsDetailActivity.isLooping(activity)) {
            int current = EggsDetailActivity.getViewPager(activity).getCurrentItem();
            if (current < 100 || current > 9900) {
                EggsDetailActivity.getViewPager(activity).setCurrentItem(
                        activity.toVirtualPosition(EggsDetailActivity.getPosition(activity)), false);
            }
        }
        return false;
    }
}
