/*
 * Gallery that moves one item per fling instead of scrolling with the fling's momentum.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class DXHotAdGallery extends Gallery {

    public DXHotAdGallery(Context context) {
        super(context);
    }

    public DXHotAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRightFling(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling to the right sends KEYCODE_DPAD_LEFT for the previous item and a leftward fling
        // the next; returning true drops the velocity-based scroll.
        onKeyDown(isRightFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT,
                null);
        return true;
    }
}
