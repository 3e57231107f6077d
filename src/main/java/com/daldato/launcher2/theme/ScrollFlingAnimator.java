package com.daldato.launcher2.theme;

import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Drives a fling on MySlideView2. It is both the Scroller's interpolator and the runnable posted
 * each frame until the scroll ends, then hands over to snapRunner.
 */
class ScrollFlingAnimator implements Interpolator, Runnable {
    int pendingOffset;
    private float startPhase;
    private int lastX;
    final MySlideView2 view;
    private Scroller mScroller;

    public ScrollFlingAnimator(MySlideView2 view) {
        this.view = view;
        mScroller = new Scroller(view.getContext(), this);
    }

    @Override
    public float getInterpolation(float x) {
        // Sine curve shifted by startPhase, so a fling that has already moved by offset starts
        // partway up the curve.
        return (float) Math.sin((startPhase + x) * Math.PI / 2);
    }

    public void fling(int velocity, int distance, int offset) {
        boolean left = velocity > 0;
        velocity = Math.abs(velocity);
        // Turns velocity into pixels of travel, capped at distance. For example, velocity 3000
        // with flingDuration 500 gives 2*3000*500/pi/1000, about 954.
        int duration = (int) (2 * velocity * view.flingDuration / Math.PI / 1000);
        if (duration > distance) {
            duration = distance;
            velocity = velocity * duration / distance;
        }
        offset = Math.abs(offset);
        // The offset is kept to at most half the travel, so asin gets at most 0.5 and startPhase
        // stays at or below 1/3.
        if (offset * 2 > duration) {
            offset = duration / 2;
        }
        if (left) {
            pendingOffset = offset;
        } else {
            pendingOffset = -offset;
        }
        startPhase = (float) (2 * Math.asin((float) offset / duration) / Math.PI);
        if (!left) {
            duration = -duration;
        }
        // Negative runs start at Integer.MAX_VALUE so the scroller's X only counts down from
        // there.
        lastX = duration < 0 ? Integer.MAX_VALUE : 0;
        // Mode 4 marks an active fling; run() does nothing once another mode replaces it.
        view.mTouchMode = 4;
        mScroller.startScroll(lastX, 0, duration, 0, view.flingDuration);
        view.post(this);
    }

    private void endFling() {
        view.mTouchMode = -1;
        view.reportScrollStateChange(0);
    }

    @Override
    public void run() {
        if (view.mTouchMode == 4) {
            if (view.getChildCount() == 0) {
                endFling();
            } else {
                final Scroller mScroller = this.mScroller;
                boolean more = mScroller.computeScrollOffset();
                int newX = mScroller.getCurrX();
                int delta = lastX - newX;
                // The clamped offset is added once, on the first frame, on top of the scroller's
                // own step.
                if (pendingOffset != 0) {
                    delta += pendingOffset;
                    pendingOffset = 0;
                }
                view.trackMotionScroll(-delta, 0);
                view.invalidate();
                // When the scroller finishes, snapping takes over instead of reposting; snapRunner
                // is created once and then reused.
                if (!more) {
                    if (view.snapRunner == null) {
                        view.snapRunner = new SlideFlingRunner(view);
                    }
                    view.snapRunner.start(view.getSnapPosition());
                } else {
                    lastX = newX;
                    view.post(this);
                }
            }
        }
    }
}
