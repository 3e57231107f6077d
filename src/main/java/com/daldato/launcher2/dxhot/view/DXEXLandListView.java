/*
 * List view that locks each gesture to one direction, so a horizontal swipe stays with the row
 * under the finger and a vertical one scrolls the list. Each hook measures raw screen coordinates
 * against a shared down point and a shared drag state. onInterceptTouchEvent classifies the
 * gesture, dispatchTouchEvent holds back moves until they leave the slop, and onTouchEvent scrolls
 * only for vertical gestures. Up and cancel reset the state in all three.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DXEXLandListView extends ListView {
    /**
     * -1 means no down point is recorded; the first move seen in that state becomes the down
     * point.
     */
    private int touchDownX = -1;
    private int touchDownY = -1;
    private int dragState = DRAG_STATE_IDLE;
    private static final int DRAG_STATE_IDLE     = 0;
    private static final int DRAG_STATE_HOR      = 1;
    private static final int DRAG_STATE_VER      = 2;
    /**
     * 0 means not loaded yet; both drag tests fetch the scaled slop on first use.
     */
    private int touchSlop = 0;

    public DXEXLandListView(Context context) {
        this(context, null);
    }
    
    public DXEXLandListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DXEXLandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Raw screen coordinates, so the measured distance does not change as the list scrolls
        // under the finger.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int dx = x - touchDownX;
        int dy = y - touchDownY;
        
        switch(action) {
        case MotionEvent.ACTION_DOWN:
            dragState = DRAG_STATE_IDLE;
            touchDownX = x;
            touchDownY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchDownX == -1) {
                touchDownX = x;
                touchDownY = y;
            } else if (dragState == DRAG_STATE_IDLE) {
                // While idle, a move within the slop in both directions is consumed here and
                // reaches neither the list nor its rows. Example with slop 8: dx 3, dy 4 is
                // swallowed, and dx 12, dy 5 is horizontal and passes on.
                if (isHorizontalDrag(dx, dy)) {
                    break;
                } else if (isVerticalDrag(dx, dy)) {
                    dragState = DRAG_STATE_VER;
                    break;
                } else {
                    // Not over the touch slop yet, so swallow this event.
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            resetTouch();
            break;
        }
        
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int dx = x - touchDownX;
        int dy = y - touchDownY;

        switch(action) {
        case MotionEvent.ACTION_DOWN:
            dragState = DRAG_STATE_IDLE;
            touchDownX = x;
            touchDownY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchDownX == -1) {
                touchDownX = x;
                touchDownY = y;
            } else if (dragState != DRAG_STATE_HOR) {
                // Once the gesture is vertical, every move is intercepted, so the list scrolls and
                // the row under the finger receives a cancel.
                if (dragState == DRAG_STATE_VER) {
                    return true;
                } else if (isHorizontalDrag(dx, dy)) {
                    dragState = DRAG_STATE_HOR;
                    // Returning false leaves the horizontal gesture to the rows; later moves take
                    // the else branch and return false too.
                    return false;
                } else if (isVerticalDrag(dx, dy)) {
                    dragState = DRAG_STATE_VER;
                    return true;
                }
            } else {
                return false;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            resetTouch();
            break;
        }
        
        return super.onInterceptTouchEvent(ev);
    }
    
    private void resetTouch() {
        touchDownX = -1;
        touchDownY = -1;
        dragState = DRAG_STATE_IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Moves that are horizontal or not yet classified are reported as handled but never
            // reach ListView, so the list does not scroll before a vertical drag is chosen.
            if (dragState == DRAG_STATE_HOR || dragState == DRAG_STATE_IDLE) {
                return ret;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            resetTouch();
            break;
        }
        ret = super.onTouchEvent(ev);
        
        return ret;
    }

    private boolean isVerticalDrag(int dx, int dy) {
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        
        // Both tests use strict comparisons, so a diagonal with |dx| equal to |dy| is neither
        // horizontal nor vertical.
        return (Math.abs(dx) < Math.abs(dy)) && (Math.abs(dy) > touchSlop);
    }

    private boolean isHorizontalDrag(int dx, int dy) {
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        
        return (Math.abs(dx) > Math.abs(dy)) && (Math.abs(dx) > touchSlop);
    }


}
