package com.daldato.launcher.view.container.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.daldato.launcher.exported.PageIndicator;

/**
 * Pages (the children) side by side, one screen wide each, that a horizontal drag or fling moves
 * between; a scroll always ends on a page. The page indicator is told of each page switch and of
 * pages added or removed.
 */
public abstract class PagedView extends ViewGroup {

    protected static final int INVALID_PAGE = -1;
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    /** A drag further than this part of the page turns the page. */
    private static final float PAGE_TURN_FRACTION = 0.4f;

    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;

    public int currentPage;
    protected int nextPage = INVALID_PAGE;
    protected OverScroller scroller;
    protected Interpolator scrollInterpolator;
    protected int touchState = TOUCH_STATE_REST;
    /** Whether a drag waits for the paging slop (larger than the touch slop) before it scrolls. */
    protected boolean usePagingTouchSlop = true;
    /** Whether a drag moves the target only, the view following it smoothly in computeScroll. */
    protected boolean deferScrollUpdate = false;
    protected float smoothingTime;
    protected float targetScrollX;
    /** The scroll as asked for, before it is held to the first and last page. */
    protected int unboundedScrollX;

    private VelocityTracker velocityTracker;
    private float downMotionX;
    private float lastMotionX;
    private float lastMotionY;
    private int touchSlop;
    private int pagingTouchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean firstLayout = true;
    private PageIndicator pageSwitchListener;

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 2;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setHapticFeedbackEnabled(false);
        initScroller();
    }

    protected void initScroller() {
        scrollInterpolator = new DecelerateInterpolator();
        scroller = new OverScroller(getContext(), scrollInterpolator);
        currentPage = 0;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page at once, with no scrolling. */
    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = INVALID_PAGE;
        scrollTo(getChildOffset(currentPage) - getRelativeChildOffset(currentPage), 0);
        invalidate();
        notifyPageSwitchListener();
    }

    public void jumpToPage(int page) {
        setCurrentPage(page);
    }

    public void setPageSwitchListener(PageIndicator listener) {
        pageSwitchListener = listener;
        if (listener != null) {
            listener.onPageSelected(getPageAt(currentPage), currentPage);
        }
    }

    protected void notifyPageSwitchListener() {
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageSelected(getPageAt(currentPage), currentPage);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageCountChanged(getChildCount());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageCountChanged(getChildCount());
        }
    }

    /** The left edge of the page, from the left edge of the first. */
    protected int getChildOffset(int index) {
        int offset = getRelativeChildOffset(0);
        for (int i = 0; i < index && i < getChildCount(); i++) {
            offset += getChildAt(i).getMeasuredWidth();
        }
        return offset;
    }

    /** How far the page stands from the view's left edge when it is centred. */
    protected int getRelativeChildOffset(int index) {
        if (index < 0 || index >= getChildCount()) {
            return getPaddingLeft();
        }
        return (getMeasuredWidth() - getChildAt(index).getMeasuredWidth()) / 2;
    }

    private int getMaxScrollX() {
        int last = getChildCount() - 1;
        return last < 0 ? 0 : getChildOffset(last) - getRelativeChildOffset(last);
    }

    @Override
    public void scrollTo(int x, int y) {
        unboundedScrollX = x;
        targetScrollX = x;
        super.scrollTo(Math.max(0, Math.min(x, getMaxScrollX())), y);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(unboundedScrollX + x, getScrollY() + y);
    }

    /** Moves the scroll on by the running animation; true while it runs or the page switch is being ended. */
    protected boolean computeScrollHelper() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            return true;
        } else if (nextPage != INVALID_PAGE) {
            currentPage = Math.max(0, Math.min(nextPage, getChildCount() - 1));
            nextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getRelativeChildOffset(0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
        if (firstLayout && currentPage >= 0 && currentPage < getChildCount()) {
            scrollTo(getChildOffset(currentPage) - getRelativeChildOffset(currentPage), 0);
            firstLayout = false;
        }
    }

    /** The page whose centre is nearest the centre of the view. */
    protected int getPageNearestToCenterOfScreen() {
        int screenCenter = getScrollX() + getMeasuredWidth() / 2;
        int nearest = currentPage;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int center = getChildOffset(i) + getChildAt(i).getMeasuredWidth() / 2;
            int distance = Math.abs(center - screenCenter);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    protected void snapToNearestPage() {
        snapToPage(getPageNearestToCenterOfScreen(), PAGE_SNAP_ANIMATION_DURATION);
    }

    /** Scrolls to the page, faster the faster the fling (velocity in pixels a second). */
    protected void scrollToPage(int whichPage, int velocity) {
        int duration = PAGE_SNAP_ANIMATION_DURATION;
        if (Math.abs(velocity) > minFlingVelocity) {
            duration = Math.max(150, (int) (duration * (float) minFlingVelocity * 4 / Math.abs(velocity)));
        }
        snapToPage(whichPage, duration);
    }

    protected void snapToPage(int whichPage, int duration) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int newX = getChildOffset(whichPage) - getRelativeChildOffset(whichPage);
        snapToPage(whichPage, newX - unboundedScrollX, duration);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        nextPage = whichPage;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(unboundedScrollX, 0, delta, 0, duration);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                determineScrollingStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    private void determineScrollingStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - lastMotionX);
        float dy = Math.abs(ev.getY() - lastMotionY);
        int slop = usePagingTouchSlop ? pagingTouchSlop : touchSlop;
        if (dx > slop && dx > dy) {
            touchState = TOUCH_STATE_SCROLLING;
            lastMotionX = ev.getX();
            smoothingTime = System.nanoTime() / 1.0E9f;
            targetScrollX = unboundedScrollX;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    float deltaX = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    if (deferScrollUpdate) {
                        targetScrollX += deltaX;
                        smoothingTime = System.nanoTime() / 1.0E9f;
                        invalidate();
                    } else {
                        scrollBy((int) deltaX, 0);
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    float dragged = ev.getX() - downMotionX;
                    boolean turned = Math.abs(dragged) > getMeasuredWidth() * PAGE_TURN_FRACTION;
                    boolean flung = Math.abs(velocityX) > minFlingVelocity;
                    if ((turned || flung) && dragged > 0 && currentPage > 0) {
                        scrollToPage(currentPage - 1, velocityX);
                    } else if ((turned || flung) && dragged < 0 && currentPage < getChildCount() - 1) {
                        scrollToPage(currentPage + 1, velocityX);
                    } else {
                        snapToNearestPage();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToNearestPage();
                }
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        touchState = TOUCH_STATE_REST;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
