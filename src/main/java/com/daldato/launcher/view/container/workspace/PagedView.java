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

    protected static final int INVALID_PAGE = Integer.MIN_VALUE;
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    /** A drag further than this part of the page turns the page. */
    private static final float PAGE_TURN_FRACTION = 0.4f;

    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;

    public int currentPage;
    /** The page a scroll is heading for, INVALID_PAGE when none. */
    protected int mPendingPage = INVALID_PAGE;
    /** The page shown first. */
    protected int defaultPage = 0;
    /** The grid of each page. */
    public int cellCountX;
    public int cellCountY;
    protected boolean mLogEnabled = false;
    /** The pages' scale (1 when they fill the view); page scroll offsets follow it. */
    protected float mScaleFactor = 1.0f;
    protected View.OnLongClickListener mLongClickListener;
    /** The page-turn effect: 1 snaps like a gallery, 2 turns the edge page on over-scroll. */
    protected int mTransitionEffect = 0;
    protected boolean mHardwareAccelerated;
    protected float mDensity;
    protected int mTouchSlop;
    /** While set, a drag does not scroll. */
    protected boolean mScrollLocked;
    /** -1 while pulled past the first page, 1 past the last, else 0. */
    protected int mOverScrollDirection;
    /** How far (pixels) a drag may pull past the first or last page. */
    protected int mMaxScrollCount;
    protected boolean mIsScrolling;
    protected boolean mIsFlinging;
    protected boolean mIsDataReady;
    protected boolean mFirstLayout = true;
    private boolean pageMoving;
    /** Whether a single page may be dragged (and pulled past its edges). */
    protected boolean singleScreenCanScroll;
    protected boolean loopedScroll;
    protected int pageSpacing;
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
    private int pagingTouchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private PageIndicator pageSwitchListener;

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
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
            pageEndMoving();
        }
        if (getChildCount() == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        mPendingPage = INVALID_PAGE;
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
            offset += getChildAt(i).getMeasuredWidth() + pageSpacing;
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
        int pull = touchState == TOUCH_STATE_SCROLLING ? mMaxScrollCount : 0;
        int max = getMaxScrollX();
        mOverScrollDirection = x < 0 ? -1 : (x > max ? 1 : 0);
        super.scrollTo(Math.max(-pull, Math.min(x, max + pull)), y);
        screenScrolled(getScrollX() + getMeasuredWidth() / 2);
    }

    /** The pages moved; screenCenter is the x of the view's centre in the pages' space. */
    protected void screenScrolled(int screenCenter) {
    }

    /** Whether the pages are pulled past the first or last page. */
    protected boolean isOverScrolling() {
        return mOverScrollDirection != 0 && (getScrollX() < 0 || getScrollX() > getMaxScrollX());
    }

    /**
     * How far the page stands from the view's centre, in page widths, -1 to 1: 0 when it is
     * centred, negative when it is left of the centre.
     */
    protected float computeOverScrollAmount(int screenCenter, View page, int index) {
        int halfScreen = getMeasuredWidth() / 2;
        int totalDistance = page.getMeasuredWidth();
        if (totalDistance <= 0) {
            return 0f;
        }
        int delta = screenCenter - (getScrollForPage(index) + halfScreen);
        float amount = (float) delta / totalDistance;
        return Math.max(-1f, Math.min(1f, amount));
    }

    /** The scroll at which the page is shown. */
    protected int getScrollForPage(int index) {
        return getChildOffset(index) - getRelativeChildOffset(index);
    }

    /** The scroll at which the page is shown at the pages' scale. */
    protected int getScrollOffsetForPage(int index) {
        return (int) (getScrollForPage(index) * mScaleFactor);
    }

    public View getPage(int index) {
        return getChildAt(index);
    }

    /** The page a scroll is heading for, else the current page. */
    public int getNextPage() {
        return mPendingPage != INVALID_PAGE ? mPendingPage : currentPage;
    }

    public boolean isPageMoving() {
        return pageMoving;
    }

    /** A page switch started (a drag or a snap). */
    public void onPageBeginMoving() {
    }

    /** The pages came to rest. */
    public void onPageEndMoving() {
    }

    /** The page switch to the page ended (finish) or the page was set. */
    public void onPageChanged(int page, boolean finish) {
    }

    /** The pages start moving. */
    protected void onResume() {
    }

    /** The pages came to rest after moving. */
    protected void onPause() {
    }

    /** Whether scrolling past the last page goes round to the first and back. */
    public void setLoopedScroll(boolean looped) {
        loopedScroll = looped;
    }

    /** Spacing between pages (pixels). */
    public void setPageSpacing(int spacing) {
        pageSpacing = spacing;
        requestLayout();
    }

    /** The pages' scale: 1 full size, less while they are shown shrunk. */
    public void setLayoutScale(float scale) {
        mScaleFactor = scale;
        requestLayout();
    }

    /** The pages are laid out again at their sizes. */
    public void updateCellLayoutSizes() {
        requestLayout();
    }

    /** A fling starts turning pages. */
    protected void onFlingStart() {
        mIsFlinging = true;
    }

    /** The page-turn effect (its key in the effects list); key 0, the classic turn, has none. */
    public void applySnapEffect(com.daldato.launcher.exported.SnapEffectItem effect) {
        int key = 0;
        try {
            key = effect == null ? 0 : Integer.parseInt(effect.getKey());
        } catch (NumberFormatException e) {
            key = 0;
        }
        mTransitionEffect = key;
    }

    public void clearSnapEffect() {
        mTransitionEffect = 0;
    }

    public boolean isSnapEnabled() {
        return mTransitionEffect != 0;
    }

    public void setSingleScreenCanScroll(boolean canScroll) {
        singleScreenCanScroll = canScroll;
    }

    /** Shows the page of a countX by countY grid of pages. */
    public void setup(int page, int countX, int countY) {
        cellCountX = countX;
        cellCountY = countY;
        currentPage = Math.max(0, page);
    }

    /** The scroll animation ended. */
    protected void onScrollFinished() {
    }

    private void pageBeginMoving() {
        if (!pageMoving) {
            pageMoving = true;
            mIsScrolling = true;
            onResume();
            onPageBeginMoving();
        }
    }

    private void pageEndMoving() {
        if (pageMoving) {
            pageMoving = false;
            mIsScrolling = false;
            mIsFlinging = false;
            onPageEndMoving();
            onPause();
        }
    }

    /** While pages move they are drawn from hardware layers (when the view is accelerated). */
    protected void updateChildrenLayersEnabled(boolean enable) {
        if (!mHardwareAccelerated) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayerType(enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        mLongClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    protected void cancelCurrentPageLongPress() {
        View page = getPage(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    /** Whether the pages have a scroll indicator view (the page indicator when it is a view). */
    protected boolean isScrollingIndicatorEnabled() {
        return pageSwitchListener instanceof View;
    }

    protected View getScrollingIndicator() {
        return pageSwitchListener instanceof View ? (View) pageSwitchListener : null;
    }

    protected void showScrollingIndicator() {
        View indicator = getScrollingIndicator();
        if (indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /** "Page n of m" for accessibility. */
    protected String getCurrentPageDescription() {
        return (getNextPage() + 1) + "/" + getChildCount();
    }

    /** Whether the point (in this view) lies on the page before or after the current one. */
    protected boolean hitsPreviousPage(float x, float y) {
        return false;
    }

    protected boolean hitsNextPage(float x, float y) {
        return false;
    }

    /** Whether the child is drawn. */
    protected boolean shouldDrawChild(View child) {
        return child.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        long drawingTime = getDrawingTime();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (shouldDrawChild(child)) {
                drawChild(canvas, child, drawingTime);
            }
        }
    }

    public void scrollLeft() {
        int page = getNextPage() - 1;
        snapToPage(loopedScroll && page < 0 ? getChildCount() - 1 : page);
    }

    public void scrollRight() {
        int page = getNextPage() + 1;
        snapToPage(loopedScroll && page >= getChildCount() ? 0 : page);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(unboundedScrollX + x, getScrollY() + y);
    }

    /** Moves the scroll on by the running animation; true while it runs or the page switch is being ended. */
    protected boolean updateScrollState() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            return true;
        } else if (mPendingPage != INVALID_PAGE) {
            currentPage = Math.max(0, Math.min(mPendingPage, getChildCount() - 1));
            mPendingPage = INVALID_PAGE;
            notifyPageSwitchListener();
            onScrollFinished();
            onPageChanged(currentPage, true);
            if (touchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        updateScrollState();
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
                left += child.getMeasuredWidth() + pageSpacing;
            }
        }
        if (mFirstLayout && currentPage >= 0 && currentPage < getChildCount()) {
            scrollTo(getChildOffset(currentPage) - getRelativeChildOffset(currentPage), 0);
            mFirstLayout = false;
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

    /** Snaps to the page nearest the centre. */
    protected void snapToDestination() {
        snapToNearestPage();
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    protected void snapToPageWithDuration(int whichPage, int duration) {
        snapToPage(whichPage, duration);
    }

    /** A fling ended the drag: {@link #snapWithVelocity}. */
    protected void snapToPageWithVelocity(float velocity) {
        snapWithVelocity(velocity, true);
    }

    /** One page on in the fling's direction (a rightward fling goes back), when fast enough. */
    protected void snapWithVelocity(float velocity, boolean oneStep) {
        int page = currentPage;
        if (Math.abs(velocity) > minFlingVelocity) {
            page = velocity > 0 ? currentPage - 1 : currentPage + 1;
        } else {
            page = getPageNearestToCenterOfScreen();
        }
        onFlingStart();
        scrollToPage(Math.max(0, Math.min(page, getChildCount() - 1)), (int) velocity);
    }

    /** As far as the fling would carry the pages, then to the page nearest there. */
    protected void snapGalleryWithVelocity(float velocity, boolean oneStep) {
        scroller.fling(getScrollX(), 0, -(int) velocity, 0, 0, getMaxScrollX(), 0, 0);
        int finalX = scroller.getFinalX();
        scroller.abortAnimation();
        int page = currentPage;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            int distance = Math.abs(getScrollForPage(i) - finalX);
            if (distance < best) {
                best = distance;
                page = i;
            }
        }
        if (oneStep) {
            page = Math.max(currentPage - 1, Math.min(currentPage + 1, page));
        }
        onFlingStart();
        scrollToPage(page, (int) velocity);
    }

    protected void snapToPage(int whichPage, int duration) {
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        int newX = getChildOffset(whichPage) - getRelativeChildOffset(whichPage);
        snapToPage(whichPage, newX - unboundedScrollX, duration);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        mPendingPage = whichPage;
        pageBeginMoving();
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
                if (touchState == TOUCH_STATE_REST && getChildCount() > 0) {
                    if (hitsPreviousPage(ev.getX(), ev.getY())) {
                        snapToPage(currentPage - 1);
                    } else if (hitsNextPage(ev.getX(), ev.getY())) {
                        snapToPage(currentPage + 1);
                    }
                }
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /** A drag further than the slop (times touchSlopScale), more sideways than up, starts scrolling. */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        if (mScrollLocked || (getChildCount() <= 1 && !singleScreenCanScroll)) {
            return;
        }
        float dx = Math.abs(ev.getX() - lastMotionX);
        float dy = Math.abs(ev.getY() - lastMotionY);
        int slop = Math.round((usePagingTouchSlop ? pagingTouchSlop : mTouchSlop) * touchSlopScale);
        if (dx > slop && dx > dy) {
            pageBeginMoving();
            cancelCurrentPageLongPress();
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
                    if (flung && isOverScrolling()) {
                        snapToDestination();
                    } else if (flung) {
                        snapToPageWithVelocity(velocityX);
                    } else if (turned && dragged > 0 && currentPage > 0) {
                        scrollToPage(currentPage - 1, velocityX);
                    } else if (turned && dragged < 0 && currentPage < getChildCount() - 1) {
                        scrollToPage(currentPage + 1, velocityX);
                    } else {
                        snapToDestination();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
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
