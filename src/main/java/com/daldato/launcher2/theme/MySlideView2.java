/*
 * A horizontal pager that lays out its children in a row with density-scaled gaps, scrolls them as
 * the finger drags, and on release hands a distance to a SnapAnimator or a SlideScroller. The
 * current page and scrollOffset, the left edge of that page, are kept in step by setCurrentPage
 * and by onLayout, and scrollToPage relies on both. After each drag step, trackMotionScroll reads
 * a fresh ScrollPositions of this view to first mark a pending target page and then commit a page
 * change, notifying both listeners. A gesture is expected to start with ACTION_DOWN, since the
 * pointer id and start point come from it.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class MySlideView2 extends ViewGroup {

    /**
     * Touch modes stored in mTouchMode; a press begins in DOWN and moves to SLIDE once the drag
     * passes touchSlop.
     */
    private static final int TOUCH_MODE_IDLE = -1;
    private static final int TOUCH_MODE_DOWN = 0;
    private static final int TOUCH_MODE_SLIDE = 3;

    /**
     * State code passed to listeners: 1 when a drag starts, 3 for a pending target, 4 for a
     * committed page, and 0 after reset.
     */
    private int scrollState = 0;
    private int currentPage = 0;
    private int targetPage = 0;
    int scrollOffset = 0; // left edge of the current page
    private int pageSpacing = 0;
    /**
     * Duration-like value passed as the second argument of startScroll on a fling, scaled by
     * applyScale.
     */
    private int mVelocity = 150;
    private float density;
    private SlideScroller scroller;
    SnapAnimator snapper;
    private VelocityTracker mVelocityTracker;
    int mTouchMode = TOUCH_MODE_IDLE;
    private int activePointerId = -1;
    private int mMotionX;
    private int mMotionY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    boolean canScrollLeft = true;
    boolean canScrollRight = true;
    int minScrollDistance = 0;
    private int maxScroll;
    int snapThreshold = 120;
    int flingThreshold = 70;
    private PageChangeListener listener;
    /**
     * Smaller screen dimension in pixels, used by scrollToPage to centre a page within a window of
     * this size.
     */
    int pageSize;
    SlideCallback slideCallback;

    public MySlideView2(Context context) {
        this(context, null);
    }

    public MySlideView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlideView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        density = getContext().getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels, so at density 2.0 the gap is 32 px.
        pageSpacing = (int) (16 * density);

        // page size is the smaller screen dimension
        int mPageSize;
        mPageSize = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // A 1080 x 1920 screen gives a pageSize of 1080 in either orientation.
        pageSize = (mPageSize < height) ? mPageSize : height;
    }

    public void applyScale(double scale) {
        // Compound assignment narrows back to int, so 150 scaled by 0.33 becomes 49.5 and is
        // truncated to 49.
        mVelocity *= scale;
        snapThreshold *= scale;
    }

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Repeated states are dropped, so the listener hears each state once per change, along with
     * the current page.
     */
    public void reportScrollStateChange(int newState) {
        if (newState == scrollState) {
            return;
        }

        scrollState = newState;
        if (listener != null) {
            listener.onSlidePageSelected(this, newState, getCurrentPage());
        }
    }

    /**
     * The state is always stored, but the listener only hears of it when the target page actually
     * changes.
     */
    public void notifyPageSelected(int state, int page) {
        int old = targetPage;
        targetPage = page;
        scrollState = state;
        if (listener != null && old != page) {
            listener.onSlidePageSelected(this, state, page);
        }
    }

    /**
     * Commits the page first, so scrollOffset is already up to date when either listener is
     * called.
     */
    public void notifyPageChanged(int state, int newCurrentPage) {
        setCurrentPage(newCurrentPage);
        scrollState = state;
        if (listener != null) {
            listener.onSlidePageSelected(this, state, newCurrentPage);
        }
        if (slideChangeListener != null) {
            slideChangeListener.onPageSelected(this, newCurrentPage);
        }
    }

    public void scrollToPage(int page) {
        if (page >= 0 && page < getChildCount()) {
            setCurrentPage(page);
            // Centres the page in the pageSize window: a 1200-wide child with pageSize 1080 gives
            // dx 60, so the scroll lands 60 px past the page's left edge.
            int dx = (getChildAt(page).getWidth() - pageSize) / 2;
            scrollTo(dx + scrollOffset, 0);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Out-of-range indexes are ignored; a valid one also resets the pending target and recomputes
     * scrollOffset before giving the page focus.
     */
    public void setCurrentPage(int currentPage) {
        if (currentPage >= 0 && currentPage < getChildCount()) {
            this.currentPage = currentPage;
            targetPage = currentPage;
            updateChildOffsets();
            getChildAt(currentPage).requestFocus();
        }
    }

    /**
     * Same offset walk as onLayout but using laid-out widths; with 1000-wide pages and 32 px
     * spacing, page 2 starts at 2064. GONE children add no width or gap.
     */
    private void updateChildOffsets() {
        final int currPage = getCurrentPage();
        final int spacing = getPageSpacing();
        final int kids = getChildCount();
        int offset = 0;
        for (int i = 0; i < kids; i++) {
            final View child = getChildAt(i);
            if (i == currPage) {
                scrollOffset = offset;
            }
            if (child.getVisibility() != GONE) {
                offset += child.getWidth() + spacing;
            }
        }
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    /**
     * Clears children and every position field; scrollState is set directly, so listeners are not
     * told.
     */
    public void reset() {
        removeAllViews();
        scrollTo(0, 0);
        scrollState = 0;
        maxScroll = 0;
        currentPage = 0;
        targetPage = 0;
        scrollOffset = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Width is the sum of visible children's measured widths without the gaps, height is the
        // tallest child, and both are then resolved against the parent's specs.
        int measuredWidth = 0;
        int measuredHeight = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measuredWidth += child.getMeasuredWidth();
                measuredHeight = Math.max(measuredHeight, child.getMeasuredHeight());
            }
        }

        measuredWidth = resolveSize(measuredWidth, widthMeasureSpec);
        measuredHeight = resolveSize(measuredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places visible children left to right from x 0, each top-aligned with its measured
        // height, recording scrollOffset when the current page is reached.
        int childRight = 0;
        final int spacing = getPageSpacing();
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (i == getCurrentPage()) {
                scrollOffset = childRight;
            }

            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childRight, 0, childRight + childWidth, child.getMeasuredHeight());
                childRight += childWidth + spacing;
            }
        }

        // Right edge of the last visible child: two 1000-wide pages with 32 px spacing end at
        // childRight 2064, giving 2032.
        maxScroll = childRight - spacing;
        // Re-applies the scroll so the current page stays centred after any relayout.
        scrollToPage(getCurrentPage());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Touches are only handled while there are children
        if (getChildCount() <= 0)
            return true;

        // Created lazily per gesture and released on up, cancel or detach.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                mTouchMode = TOUCH_MODE_DOWN;
                mMotionX = x;
                mMotionY = y;

                break;

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    break;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int x2 = (int) event.getX(pointerIndex);
                // While in DOWN mode mMotionX stays at the press point, so deltaX grows until it
                // passes touchSlop; with a slop of 16, a move to +20 starts the drag and scrolls
                // by -20 at once.
                int deltaX = x2 - mMotionX;
                switch (mTouchMode) {
                    case TOUCH_MODE_DOWN:
                        if (!startDragIfNeeded(deltaX)) {
                            break;
                        }
                        // drag has started, scroll with this move as well
                    case TOUCH_MODE_SLIDE:
                        // Negated because moving the finger right must reduce scrollX to reveal
                        // the page to the left.
                        trackMotionScroll(-deltaX, 0);
                        mMotionX = x2;
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                // A release that never became a drag is a tap: a click is offered to this view,
                // then to the parent, and the view snaps back to the nearest page.
                switch (mTouchMode) {
                    case 1:
                    case 2:
                    case TOUCH_MODE_DOWN:
                        mTouchMode = TOUCH_MODE_IDLE;
                        if (!performClick()) {
                            ((View) getParent()).performClick();
                        }
                        snapToNearestPage();
                        break;
                    case TOUCH_MODE_SLIDE: {
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        // Velocity in pixels per second, capped at maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int initialVelocity = (int) velocityTracker.getXVelocity();
                        // Being beyond the first or last page takes priority over a fling, so the
                        // content is pulled back first.
                        int delta = computeEdgeScroll();

                        if (delta != 0) {
                            if (snapper == null) {
                                snapper = new SnapAnimator(this);
                            }
                            snapper.start(delta);
                        } else if (Math.abs(initialVelocity) > minFlingVelocity) {
                            int dist = computeFlingDistance(initialVelocity);
                            if (scroller == null) {
                                scroller = new SlideScroller(this);
                            }
                            scroller.startScroll(dist, mVelocity);
                        } else {
                            snapToNearestPage();

                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToNearestPage();
                break;
        }

        // Releasing the tracker after up or cancel makes the next ACTION_DOWN start with a fresh
        // one.
        int masked = action & MotionEvent.ACTION_MASK;
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            releaseVelocityTracker();
        }

        // Every event is consumed, even with no children, so this view keeps receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseVelocityTracker();
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Switches to SLIDE and reports state 1 once the drag exceeds touchSlop in either direction.
     */
    private boolean startDragIfNeeded(int dist) {
        if ((Math.abs(dist) > touchSlop)) {
            mTouchMode = TOUCH_MODE_SLIDE;
            reportScrollStateChange(1); // dragging
            return true;
        }
        return false;
    }

    /**
     * Tells both listeners of the step, scrolls, and then judges the new position; returns true
     * when computeEdgeScroll reports the content is past an edge.
     */
    public boolean trackMotionScroll(int dist, int velocity) {
        if (getChildCount() == 0)
            return true;

        boolean result;

        if (listener != null) {
            listener.onSlideScrolled(this, dist);
        }
        if (slideChangeListener != null) {
            slideChangeListener.onPageScrolled(this, currentPage, dist);
        }

        scrollBy(dist, 0);

        // Now that we have scrolled, figure out where we are
        final ScrollPositions positions = new ScrollPositions(this);

        int where = -1;

        // First stage: crossing nextThreshold or previousThreshold in the drag direction marks the
        // neighbour as the pending target with state 3.
        if (dist > 0 && positions.scrollX > positions.nextThreshold)
            where = positions.currentIndex + 1;
        else if (dist < 0 && positions.scrollX < positions.previousThreshold)
            where = positions.currentIndex - 1;

        // if we are within a threshold, set pending target to the next index in the current
        // direction
        if (where >= 0 && where != targetPage) {
            notifyPageSelected(3, where);
        }

        where = -1;
        // Second stage: reaching nextPosition or previousPosition commits the neighbour with state
        // 4, which updates scrollOffset through setCurrentPage.
        if (dist > 0 && positions.scrollX >= positions.nextPosition) {
            where = positions.currentIndex + 1;
        } else if (dist < 0 && positions.scrollX <= positions.previousPosition) {
            where = positions.currentIndex - 1;
        }

        // if enough has changed, change the selection
        if (where >= 0 && where != positions.currentIndex) {
            notifyPageChanged(4, where);
        }

        result = computeEdgeScroll() != 0;
        return result;
    }

    /**
     * Negative velocity heads to the next page and positive to the previous one; if the scroll has
     * not yet passed center in that direction it only returns to center. With no neighbour on that
     * side the result is 0.
     */
    private int computeFlingDistance(int velocity_x) {
        int dist = 0;
        ScrollPositions positions = new ScrollPositions(this);
        if (velocity_x < 0 && positions.nextIndex >= 0) {
            dist = (positions.scrollX >= positions.center) ? positions.nextPosition - positions.scrollX
                    : positions.center - positions.scrollX;
        } else if (velocity_x > 0 && positions.previousIndex >= 0) {
            dist = (positions.scrollX <= positions.center) ? positions.previousPosition - positions.scrollX
                    : positions.center - positions.scrollX;
        }
        return dist;
    }

    /**
     * Non-zero only when the scroll sits past center toward a side with no neighbour: on the first
     * page with center 60 and scrollX -40 it returns 100, and a lone page is always pulled back to
     * center.
     */
    final int computeEdgeScroll() {
        int dist = 0;
        ScrollPositions positions = new ScrollPositions(this);
        if (positions.previousIndex < 0 && positions.nextIndex < 0) {
            dist = positions.center - positions.scrollX;
        } else if (positions.previousIndex < 0) {
            if (positions.scrollX < positions.center) {
                dist = positions.center - positions.scrollX;
            }
        } else if (positions.nextIndex < 0) {
            if (positions.scrollX > positions.center) {
                dist = positions.center - positions.scrollX;
            }
        }
        return dist;
    }

    /**
     * Compares the distance back to center with the distance to the neighbour on the side scrolled
     * toward and keeps the shorter; a tie keeps center. With center 60, scrollX 600 and
     * nextPosition 1092, centerDist -540 loses to 492.
     */
    final int computeNearestSnapDistance() {
        ScrollPositions positions = new ScrollPositions(this);
        int centerDist = positions.center - positions.scrollX;
        int dist = centerDist;

        // distance to the neighbouring page on the side we moved to, if there is one
        if (positions.scrollX > positions.center && positions.nextIndex >= 0) {
            dist = positions.nextPosition - positions.scrollX;
        } else if (positions.scrollX < positions.center && positions.previousIndex >= 0) {
            dist = positions.previousPosition - positions.scrollX;
        }

        return Math.abs(dist) >= Math.abs(centerDist) ? centerDist : dist;
    }

    /**
     * The animator is created on first use and reused for later snaps.
     */
    final void snapToNearestPage() {
        int dist = computeNearestSnapDistance();
        if (snapper == null) {
            snapper = new SnapAnimator(this);
        }
        snapper.start(dist);
    }


    // The theme panels (ThemePanelHolder) hear the page changes and scroll steps.
    private OnSlideChangeListener slideChangeListener;

    /**
     * Optional; every call site checks it for null before notifying.
     */
    public void setSlideChangeListener(OnSlideChangeListener l) {
        slideChangeListener = l;
    }
}
