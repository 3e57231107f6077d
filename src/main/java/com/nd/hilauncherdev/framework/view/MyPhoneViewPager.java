package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each: a swipe or snapToScreen moves to the next page. The
 * tab strip set with setTab follows the current page, and the OnPageSelectedListener hears of each
 * page that becomes current.
 */
public class MyPhoneViewPager extends ViewGroup {

    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float lastMotionX;
    private boolean dragging;

    private int currentScreen;
    private boolean scrollable = true;
    private MyPhoneViewPagerTab tab;
    private OnPageSelectedListener onPageSelectedListener;

    public MyPhoneViewPager(Context context) {
        this(context, null);
    }

    public MyPhoneViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPhoneViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTab(MyPhoneViewPagerTab tab) {
        this.tab = tab;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    /** Whether a swipe moves the pages; snapToScreen always does. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** The page shown first, before anything is laid out; it is not announced as selected. */
    public void setInitialScreen(int screen) {
        currentScreen = clamp(screen);
        scrollTo(currentScreen * getWidth(), 0);
        if (tab != null) {
            tab.setCurrentTab(currentScreen);
        }
    }

    /** Shows the page at once. */
    public void setCurrentScreen(int screen) {
        screen = clamp(screen);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(screen * getWidth(), 0);
        onPageSelected(screen);
    }

    /** Scrolls to the page. */
    public void snapToScreen(int screen) {
        screen = clamp(screen);
        int dx = screen * getWidth() - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        invalidate();
        onPageSelected(screen);
    }

    /** A page has become current: the tab strip and the listener hear of it. */
    public void onPageSelected(int screen) {
        currentScreen = screen;
        if (tab != null) {
            tab.setCurrentTab(screen);
        }
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(screen);
        }
    }

    private int clamp(int screen) {
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // A new size (the first layout among them) shows the current page in place; a scroll
        // started before the size was known is dropped.
        if (changed) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable || getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int max = (getChildCount() - 1) * getWidth();
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int target;
                if (velocity > SNAP_VELOCITY) {
                    target = currentScreen - 1;
                } else if (velocity < -SNAP_VELOCITY) {
                    target = currentScreen + 1;
                } else {
                    target = getWidth() == 0 ? currentScreen : (getScrollX() + getWidth() / 2) / getWidth();
                }
                snapToScreen(target);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }
}
