package com.daldato.launcher2.theme;

/**
 * Carries a fling of a MySlideView2: moves it by a distance at a fixed speed (pixels per frame),
 * one step a frame through trackMotionScroll, then reports the idle state.
 */
final class SlideScroller implements Runnable {

    private final MySlideView2 view;
    private int remaining;
    private int step;

    SlideScroller(MySlideView2 view) {
        this.view = view;
    }

    void startScroll(int dist, int velocity) {
        view.removeCallbacks(this);
        remaining = dist;
        step = Math.max(1, Math.abs(velocity));
        view.reportScrollStateChange(2);
        view.postOnAnimation(this);
    }

    @Override
    public void run() {
        int delta = remaining > 0 ? Math.min(step, remaining) : Math.max(-step, remaining);
        remaining -= delta;
        if (delta != 0) {
            view.trackMotionScroll(delta, 0);
        }
        if (remaining != 0) {
            view.postOnAnimation(this);
        } else {
            view.reportScrollStateChange(0);
        }
    }
}
