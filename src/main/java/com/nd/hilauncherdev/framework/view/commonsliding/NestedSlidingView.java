package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

/**
 * A sliding view that sits inside another scrolling container: once the user drags it, the
 * container may not take the gesture over. Its pages are set up once after each measure
 * ({@link #setupPagesOnce}), and its entries may be built and heard by a {@link SlidingViewCallback}.
 */
public abstract class NestedSlidingView extends CommonSlidingView {

    /** 0 until the pages were set up after the last measure, then 1. */
    protected int layoutState;

    private SlidingViewCallback slidingListener;

    public NestedSlidingView(Context context) {
        super(context);
    }

    public NestedSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlidingListener(SlidingViewCallback listener) {
        slidingListener = listener;
    }

    @Override
    public View getItemView(CommonSlidingItem item, int position) {
        return slidingListener == null ? null : slidingListener.getItemView(item, position);
    }

    @Override
    protected void performItemClick(View view, int position, int screen, int screenIndex, CommonSlidingItem group) {
        super.performItemClick(view, position, screen, screenIndex, group);
        if (slidingListener != null) {
            slidingListener.onItemClick(view, screen, screenIndex, position, group);
        }
    }

    /** Called after the first layout that follows a measure. */
    protected void setupPagesOnce() {
    }

    /** Called when the view leaves its window. */
    protected void onRecycle() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutState = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutState == 0) {
            layoutState = 1;
            setupPagesOnce();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRecycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        ViewParent parent = getParent();
        if (intercept && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }
}
