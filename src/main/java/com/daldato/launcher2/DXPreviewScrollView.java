package com.daldato.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/** The bottom bar's row of screen previews, scrolled sideways. */
public class DXPreviewScrollView extends HorizontalScrollView {
    /** How far the row scrolls, in pixels. */
    public int mScrollRange;
    int mPreviewWidth;

    public DXPreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures the row again after previews came or went. */
    public void initScrollValue() {
        View content = getChildAt(0);
        mScrollRange = content == null ? 0 : Math.max(0, content.getWidth() - getWidth());
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            mPreviewWidth = ((ViewGroup) content).getChildAt(0).getWidth();
        }
        if (getScrollX() > mScrollRange) {
            scrollTo(mScrollRange, 0);
        }
    }

    /** Moves the row by pixels, inside its range (the edge scroll while an item is dragged there). */
    public void smoothScrollBy(int pixels) {
        scrollTo(Math.max(0, Math.min(mScrollRange, getScrollX() + pixels)), 0);
    }

    /** Brings the preview at index to the row's left edge. */
    public void smoothScrollTo(int index) {
        smoothScrollTo(Math.max(0, index) * mPreviewWidth, 0);
    }
}
