/*
 * Drives a linear fling of the slide view with a Scroller, one frame per post of itself.
 * startScroll sets touch mode 4 and posts. Each run applies the scroller's step as a clamped
 * motion scroll and reposts while the scroller runs and no edge is hit. At an edge, with
 * overscroll, bounce and a nonzero overscroll mode, the remaining velocity passes to the view's
 * ScrollFlingAnimator. Otherwise the view snaps if an offset remains, or ends the scroll.
 */
package com.daldato.launcher2.theme;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/** 主题预览图片拖动 */
class SlideScrollRunnable implements Runnable {

    final MySlideView2 slideView;

    private final Scroller mScroller;

    private int startX;

    private int velocity;

    SlideScrollRunnable(MySlideView2 view) {
        slideView = view;
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mScroller = new Scroller(slideView.getContext(), linearInterpolator);
    }

    void startScroll(int distance, int duration) {
        // Negative distances start at Integer.MAX_VALUE and positive ones at 0, so initialX plus
        // distance stays within int range either way.
        int initialX = distance < 0 ? Integer.MAX_VALUE : 0;
        startX = initialX;
        // Pixels per second; a zero duration throws ArithmeticException here. Example: 600 px over
        // 300 ms gives 2000.
        velocity = distance * 1000 / duration;
        mScroller.startScroll(initialX, 0, distance, 0, duration);
        // run only scrolls in mode 4; any other mode makes a posted run return at once.
        slideView.mTouchMode = 4;
        slideView.post(this);
    }

    private void resetScroll() {
        // Leaving mode 4 makes any already posted run return immediately, before scroll state 0 is
        // reported and pending posts are dropped.
        slideView.mTouchMode = -1;
        slideView.reportScrollStateChange(0);
        slideView.removeCallbacks(this);
    }

    private void advanceOrFinish() {
        // A remaining snap offset hands over to snapToNearest instead of ending the scroll state
        // here.
        if (slideView.getSnapOffset() != 0) {
            slideView.snapToNearest();
        } else {
            resetScroll();
        }
    };

    public void run() {
        switch (slideView.mTouchMode) {
            default: {
                return;
            }

            case 4: {
                final Scroller scroller = mScroller;
                boolean more = scroller.computeScrollOffset();
                final int x = scroller.getCurrX();
                // Step since the previous frame as startX minus current x; the view is moved by
                // its negation, e.g. startX 0, x 30 scrolls by 30.
                int delta = startX - x;

                // Each step is clamped to the content width minus one in either direction, e.g.
                // width 500 with 20 padding per side caps it at 459.
                if (delta > 0) {
                    delta = Math.min(slideView.getWidth()
                            - slideView.getPaddingRight()
                            - slideView.getPaddingLeft() - 1, delta);
                } else {
                    delta = Math.max(-(slideView.getWidth()
                            - slideView.getPaddingRight()
                            - slideView.getPaddingLeft() - 1), delta);
                }

                // A true result is treated as hitting an edge and ends the repost loop.
                final boolean atEdge = slideView.trackMotionScroll(-delta, 0);
                // Checked every frame, so a zero step while settleMode is 4 ends settling even
                // mid-scroll.
                if (delta == 0 && slideView.settleMode == 4) {
                    slideView.onSettleFinished();
                }
                // startX moves to x only when reposting, so the next delta covers just the new
                // frame.
                if (more && !atEdge) {
                    slideView.invalidate();
                    startX = x;
                    slideView.post(this);
                    break;
                }

                if (atEdge) {
                    if (slideView.overscrollEnabled) {
                        if (slideView.bounceEnabled) {
                            final int overScrollMode = slideView
                                    .getOverScrollMode();
                            // Remaining velocity scales by the unelapsed share of the duration,
                            // e.g. 2000 with 100 of 400 ms left gives 500.
                            int velocityValue = velocity
                                    * (mScroller.getDuration() - mScroller
                                            .timePassed())
                                    / mScroller.getDuration();
                            // Created lazily on the first edge hit, then kept on the view for
                            // later ones.
                            if (slideView.flingAnimator == null) {
                                slideView.flingAnimator = new ScrollFlingAnimator(
                                        slideView);
                            }

                            // Overscroll mode 0 skips the fling and falls through to
                            // advanceOrFinish, as do disabled overscroll or bounce; the break
                            // below skips that call.
                            if (overScrollMode != 0) {
                                slideView
                                        .flingAnimator
                                        .fling(
                                                velocityValue,
                                                (slideView.getWidth()
                                                        - slideView
                                                                .getPaddingRight()
                                                        - slideView
                                                                .getPaddingLeft()
                                                        - 1) / 2, overScrollMode);
                                break;
                            }
                        }
                    }
                }
                // Reached when the scroller finished without an edge, or an edge was hit but no
                // fling started.
                advanceOrFinish();

                break;
            }
        }
    }
}
