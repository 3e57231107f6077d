/*
 * Adds a second paging behaviour to PagedView, chosen by scrollMode. In mode 1 every snap, jump
 * and scroll step is handed to the superclass unchanged. In mode 0, pages move through an
 * OverScroller driven by a PageScroller, with durations scaled by page distance, and scrolling
 * during touch eases toward targetScrollX. initScroller reads the mode from getScrollMode and
 * setScrollMode can change it later; both install the PageScroller for mode 0, which animateToPage
 * later casts to.
 */
package com.daldato.launcher.view.container.workspace;

import android.content.Context;
import android.util.AttributeSet;

import com.daldato.launcher.exported.PageScroller;
import android.widget.OverScroller;

public abstract class SmoothPagedView extends PagedView {
    private float baseLineFlingVelocity;
    private float flingVelocityInfluence;
    int scrollMode;

    /**
     * Negative, since ln 0.75 < 0. Dividing an elapsed time of 0.016 s by it gives ln 0.75, so the
     * factor in computeScroll is exactly 0.75 after one 16 ms frame and gets smaller for longer
     * gaps.
     */
    private final static float scrollDecay = (float) (0.016d / Math.log(0.75d));

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        usePagingTouchSlop = false;
        // Deferred scroll updates are on for every mode except 1, the same rule setScrollMode
        // keeps.
        deferScrollUpdate = (scrollMode != 1);
    }

    /** 1 scrolls with the finger; 0 eases the pages after it. */
    public void setScrollMode(int mode) {
        scrollMode = mode;
        deferScrollUpdate = (mode != 1);
        // The instanceof check stops a repeated switch to mode 0 from replacing a PageScroller and
        // OverScroller that are already in place; the two fling values feed the velocity term in
        // animateToPage.
        if (mode == 0 && !(scrollInterpolator instanceof PageScroller)) {
            baseLineFlingVelocity = 2500f;
            flingVelocityInfluence = 0.58000004f;
            scrollInterpolator = new PageScroller();
            scroller = new OverScroller(getContext(), scrollInterpolator);
        }
    }

    /**
     * The default is mode 1; initScroller reads this once, so a subclass overrides it to start in
     * mode 0.
     */
    protected int getScrollMode() {
        return 1;
    }

    @Override
    protected void initScroller() {
        super.initScroller();
        scrollMode = getScrollMode();
        // Mode 0 needs the PageScroller installed here because animateToPage casts
        // scrollInterpolator to it.
        if (scrollMode == 0) {
            baseLineFlingVelocity = 2500f;
            flingVelocityInfluence = 0.58000004f;
            scrollInterpolator = new PageScroller();
            scroller = new OverScroller(getContext(), scrollInterpolator);
        }
    }

    @Override
    protected void snapToNearestPage() {
        if (scrollMode == 1) {
            super.snapToNearestPage();
        } else {
            // Mode 0 snaps with zero velocity, so animateToPage adds the flat 100 ms instead of
            // the velocity term.
            scrollToPage(getPageNearestToCenterOfScreen(), 0);
        }
    }

    @Override
    protected void scrollToPage(int whichPage, int velocity) {
        if (scrollMode == 1) {
            super.scrollToPage(whichPage, velocity);
        } else {
            animateToPage(whichPage, 0, true);
        }
    }

    /**
     * Clamps the target to 0..childCount-1 and times the move by page distance. From page 2 to
     * page 5, abs is 3 and duration is (3+1)*100 = 400; with velocity 0 the total is 500 ms. A
     * distance of 0 still counts as 1, so staying on the same page takes 300 ms.
     */
    private void animateToPage(int whichPage, int velocity, boolean animate) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int abs = Math.max(1, Math.abs(whichPage - currentPage));
        int delta = (getChildOffset(whichPage) - getRelativeChildOffset(whichPage)) - unboundedScrollX;
        int duration = (abs + 1) * 100;
        // Stops any running animation so the new snap starts from the current position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // animate true passes the page distance to the PageScroller; jumpToPage passes false,
        // which clears it. The cast holds only once the mode 0 setup has installed a PageScroller.
        if (animate) {
            ((PageScroller) scrollInterpolator).setPageDistance(abs);
        } else {
            ((PageScroller) scrollInterpolator).clearPageDistance();
        }
        abs = Math.abs(velocity);
        // Faster flings shorten the extra time added on top of the base duration
        if (abs > 0) {
            // With velocity 5000 and a base of 400 ms: 400 / (5000/2500) * 0.58 + 400 = 516 ms.
            duration = (int) (((float) duration / (((float) abs) / baseLineFlingVelocity)) * flingVelocityInfluence + duration);
        } else {
            duration += 100;
        }
        snapToPage(whichPage, delta, duration);
    }

    @Override
    public void jumpToPage(int whichPage) {
        if (scrollMode == 1) {
            super.jumpToPage(whichPage);
        } else {
            animateToPage(whichPage, 0, false);
        }
    }

    @Override
    public void computeScroll() {
        if (scrollMode == 1) {
            super.computeScroll();
            return;
        }
        // Easing runs only when updateScrollState returns false and touchState is 1.
        if (!updateScrollState() && touchState == 1) {
            // Ease the scroll position exponentially towards the target
            float nanoTime = ((float) System.nanoTime()) / 1.0E9f;
            float exp = (float) Math.exp((double) ((nanoTime - smoothingTime) / scrollDecay));
            float dx = targetScrollX - unboundedScrollX;
            // The position moves by exp times the remaining gap. smoothingTime is then reset so
            // that the next frame measures only its own elapsed time.
            scrollTo(Math.round(exp * dx + unboundedScrollX), getScrollY());
            smoothingTime = nanoTime;
            // Keeps requesting frames until the gap is within one pixel.
            if (dx > 1.0f || dx < -1.0f) {
                invalidate();
            }
        }
    }
}
