package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The theme gallery of the guide: its pictures stand side by side, the current one in the
 * middle; a swipe moves one picture on or back and tells the page listener. In display mode 1 the
 * pictures beside the current one are shown faded.
 */
public class ViewPageGallery2 extends ViewGroup {

    /** Told which picture is now in the middle. */
    public interface PageListener {
        void onPageSelected(int index);
    }

    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    private int currentItem;
    private int displayMode;
    private boolean initialized;
    private ViewGroup parentSlidingView;
    private PageListener pageListener;

    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPageGallery2(Context context) {
        this(context, null);
    }

    public ViewPageGallery2(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        requestLayout();
    }

    public void setItemSpacing(int spacing) {
        itemSpacing = spacing;
        requestLayout();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        updateAlpha();
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The page view that holds the gallery: it must not take the gallery's swipes. */
    public void setParentSlidingView(ViewGroup parent) {
        parentSlidingView = parent;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the picture at index (kept inside the gallery) and tells the page listener. */
    public void setCurrentItem(int index) {
        int target = Math.max(0, Math.min(index, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(target * step(), 0);
        select(target);
    }

    private int step() {
        return width() + itemSpacing;
    }

    private int width() {
        return itemWidth > 0 ? itemWidth : getMeasuredWidth();
    }

    private void select(int index) {
        boolean changed = index != currentItem;
        currentItem = index;
        updateAlpha();
        if (changed && pageListener != null) {
            pageListener.onPageSelected(index);
        }
    }

    private void updateAlpha() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(displayMode == 1 && i != currentItem ? 0.5f : 1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = itemWidth > 0 ? itemWidth : getMeasuredWidth();
        int h = itemHeight > 0 ? itemHeight : getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = (getWidth() - width()) / 2;
        int top = (getHeight() - (itemHeight > 0 ? itemHeight : getHeight())) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = left + i * step();
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollTo(currentItem * step(), 0);
        updateAlpha();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (parentSlidingView != null) {
                    parentSlidingView.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = currentItem;
                float moved = downX - ev.getX();
                if (moved > step() / 4) {
                    target++;
                } else if (moved < -step() / 4) {
                    target--;
                }
                snapTo(target);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void snapTo(int index) {
        int target = Math.max(0, Math.min(index, getChildCount() - 1));
        int dx = target * step() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, 300);
        invalidate();
        select(target);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
