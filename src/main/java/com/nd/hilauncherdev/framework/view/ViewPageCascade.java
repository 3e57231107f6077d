package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages laid out as a cascade: the current page in the middle at the page size, the others
 * stacked to its sides, partly covered. A horizontal swipe moves one page, a tap on a page is an
 * item click. Inside a vertical scroll parent, a horizontal swipe keeps the parent from taking it.
 */
public class ViewPageCascade extends ViewGroup {

    /** Hears page changes and taps. */
    public interface PageListener {
        /** The pager is moving to this page. */
        void onPageSwitch(int pageno);

        /** This page is now the current one. */
        void onPageSelected(int pageno);

        /** A page was tapped. */
        void onItemClick(View view);
    }

    private int pageWidth;
    private int pageHeight;
    private int currentPage;
    private PageListener listener;
    private ViewGroup scrollParent;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPageCascade(Context context) {
        this(context, null);
    }

    public ViewPageCascade(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    /** The size, in px, each page is laid out at. */
    public void setItemSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        requestLayout();
    }

    public void setScrollParent(ViewGroup parent) {
        scrollParent = parent;
    }

    public void setPageListener(PageListener pageListener) {
        listener = pageListener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Makes the page current (clamped to the pages there are), telling the listener. */
    public void setCurrentPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (page < 0 || page == currentPage) {
            return;
        }
        if (listener != null) {
            listener.onPageSwitch(page);
        }
        currentPage = page;
        requestLayout();
        invalidate();
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int w = pageWidth > 0 ? pageWidth : width;
        int h = pageHeight > 0 ? pageHeight : MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (currentPage > getChildCount() - 1) {
            currentPage = Math.max(0, getChildCount() - 1);
        }
        int step = pageWidth > 0 ? pageWidth / 4 : (r - l) / 8;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (r - l - child.getMeasuredWidth()) / 2 + (i - currentPage) * step;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /** The pages farthest from the current one are drawn first, the current one last. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int[] order = new int[childCount];
        int n = 0;
        for (int d = childCount; d >= 0; d--) {
            if (currentPage - d >= 0 && d > 0) {
                order[n++] = currentPage - d;
            }
            if (currentPage + d < childCount && d > 0) {
                order[n++] = currentPage + d;
            }
        }
        if (currentPage < childCount) {
            order[n] = currentPage;
        }
        return order[i];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return dragging;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            return true;
        case MotionEvent.ACTION_UP:
            float dx = ev.getX() - downX;
            if (dx < -touchSlop) {
                setCurrentPage(currentPage + 1);
            } else if (dx > touchSlop) {
                setCurrentPage(currentPage - 1);
            } else if (listener != null && currentPage < getChildCount()) {
                listener.onItemClick(getChildAt(currentPage));
            }
            dragging = false;
            return true;
        default:
            return true;
        }
    }
}
