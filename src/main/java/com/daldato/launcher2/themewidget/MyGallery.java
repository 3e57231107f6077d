/*
 * A Gallery that moves exactly one item per fling. It stores the selection at touch-down, and
 * onFling selects that item's neighbour instead of running the default fling scroll.
 */
package com.daldato.launcher2.themewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 一个可以一次只滚动一个item的Gallery
 */
public class MyGallery extends Gallery {
    /**
     * Captured on ACTION_DOWN, so onFling counts from where the gesture began, not from wherever
     * the drag has scrolled to.
     */
    private int lastPosition;

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context) {
        super(context);
    }

    /**
     * 记录当前选中的条目,当拖动的时候用于在onFling里计算下一个条目是哪一个
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastPosition = getSelectedItemPosition();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive velocityX is a rightward swipe, which selects the previous item. For example,
        // from position 3 a rightward fling selects 2 and a leftward fling selects 4.
        int next = velocityX > 0 ? lastPosition - 1 : lastPosition + 1;
        // At either end the neighbour is out of range, so the selection stays put but the fling is
        // still consumed.
        if (next >= 0 && next < getCount()) {
            super.setSelection(next, true);
        }

        // 消费掉fling，不执行默认的滚动
        return true;
    }
}
