package com.daldato.launcher2.theme;

import android.widget.Scroller;

/**
 * Settles a MySlideView2: scrolls it smoothly by a distance, one frame at a time through
 * trackMotionScroll so that page changes are reported on the way, then reports the idle state.
 */
final class SnapAnimator implements Runnable {

    private final MySlideView2 view;
    private final Scroller scroller;
    private int lastX;

    SnapAnimator(MySlideView2 view) {
        this.view = view;
        scroller = new Scroller(view.getContext());
    }

    void start(int dist) {
        view.removeCallbacks(this);
        view.mTouchMode = -1;
        if (dist == 0) {
            view.reportScrollStateChange(0);
            return;
        }
        view.reportScrollStateChange(2);
        lastX = 0;
        scroller.startScroll(0, 0, dist, 0);
        view.postOnAnimation(this);
    }

    @Override
    public void run() {
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int delta = x - lastX;
        lastX = x;
        if (delta != 0) {
            view.trackMotionScroll(delta, 0);
        }
        if (more) {
            view.postOnAnimation(this);
        } else {
            view.reportScrollStateChange(0);
        }
    }
}
