package com.daldato.launcher2.userguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip of equal-width pages. When a drag ends it settles on the nearest page and
 * tells the listener which page that is.
 */
public class PageHorizontalScrollView extends HorizontalScrollView {
    private int itemSize = 1;

    private PageSelectListener pageSelectListener;

    public PageHorizontalScrollView(Context context) {
        super(context);
    }

    public PageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of pages the strip holds. */
    public void setItemSize(int size) {
        itemSize = Math.max(size, 1);
    }

    public void setPageSelectListener(PageSelectListener listener) {
        pageSelectListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            snapToPage(pageAt(getScrollX()));
        }
        return handled;
    }

    /** The page whose left half holds x; x past the last page gives the last page. */
    int pageAt(int x) {
        int pageWidth = getWidth();
        if (pageWidth <= 0) {
            return 0;
        }
        int page = (x + pageWidth / 2) / pageWidth;
        return Math.min(Math.max(page, 0), itemSize - 1);
    }

    void snapToPage(int page) {
        smoothScrollTo(page * getWidth(), 0);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelected(page);
        }
    }
}
