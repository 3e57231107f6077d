/*
 * Drives a fling of the slide view: a linear Scroller is stepped once per posted frame, and each
 * step's change in x is fed to trackMotionScroll. mTouchMode 4 marks the fling as active, and any
 * other mode ends the loop on the next frame. Finishing sets the mode to -1 and reports scroll
 * state 0.
 */
package com.daldato.launcher2.theme;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.daldato.launcher2.dxhot.view.DXHotDetailView;

class SlideFlingRunner implements Runnable {

    private Scroller mScroller;
    private int lastX;
    final MySlideView2 slideView;

    public SlideFlingRunner(MySlideView2 slideView) {
        this.slideView = slideView;
        LinearInterpolator li = new LinearInterpolator();
        mScroller = new Scroller(slideView.getContext(), li);
    }

    public void start(int initialVelocity) {
        // A negative velocity starts at Integer.MAX_VALUE and counts down, while a positive one
        // starts at 0 and counts up, so the current x stays in int range either way.
        int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
        lastX = initialX;
        // Duration grows linearly with speed; for example, velocity -300, factor 2 and offset 100
        // give 700 ms.
        int duration = Math.abs(initialVelocity) * slideView.flingDurationFactor + slideView.flingDurationOffset;
        slideView.mTouchMode = 4;
        mScroller.startScroll(initialX, 0, initialVelocity, 0, duration);
        slideView.post(this);
    }

    private void finishScroll() {
        slideView.mTouchMode = -1;
        slideView.reportScrollStateChange(0);
    }

    @Override
    public void run() {
        switch (slideView.mTouchMode) {
            default:
                return;
            case 4: {
                if (slideView.getChildCount() == 0) {
                    finishScroll();
                    return;
                }
                Scroller scroller = mScroller;
                boolean more = scroller.computeScrollOffset();
                int x = scroller.getCurrX();
                // For example, lastX 0 and x 40 give delta -40, which scrolls the content by 40.
                // Leaving the first child backwards or the last child forwards flags the edge.
                int delta = lastX - x;
                // Scrolling past the first or the last child.
                if (slideView.selectedIndex == 0 && delta < 0 || slideView.selectedIndex == slideView.getChildCount() - 1 
                        && delta > 0) {
                    DXHotDetailView.isAtEdge = true;
                    slideView.onEdgeReached();
                }
                slideView.trackMotionScroll(-delta, 0);
                // A step of zero counts as settled and clears the edge flag again.
                if (delta == 0) {
                    slideView.onScrollSettled();
                    DXHotDetailView.isAtEdge = false;
                    slideView.onEdgeReached();
                }
                slideView.invalidate();
                // The runner reposts itself while the scroller still has distance left; otherwise
                // the fling ends.
                if (more) {
                    lastX = x;
                    slideView.post(this);

                } else {
                    finishScroll();
                }

            }
        }
    }
}
