package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.launcher.drag.BaseDragController;

/**
 * The home screen's top layer: it holds the screens, the dock and the panels, and while an item is
 * dragged it takes the touches and hands them to the drag controller, so the item follows the
 * finger over every part of the home screen.
 */
public class DragLayer extends FrameLayout {

    private BaseDragController dragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(BaseDragController controller) {
        dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
