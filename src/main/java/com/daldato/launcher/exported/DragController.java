package com.daldato.launcher.exported;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag of an item over the launcher's views: while a drag runs it takes their touches (the
 * dragged item follows the finger) and the back key ends it. The drop targets are registered with it.
 */
public class DragController {
    private final List<DragHost> dropTargets = new ArrayList<DragHost>();
    private DragObject dragObject;

    /** A drag of the object starts: it follows the finger until the finger lifts. */
    public void startDrag(DragObject object) {
        dragObject = object;
    }

    private final List<DragHost> dragListeners = new ArrayList<DragHost>();

    /** The host is told when each drag ends. */
    public void addDragListener(DragHost listener) {
        if (!dragListeners.contains(listener)) {
            dragListeners.add(listener);
        }
    }

    /** Whether a drag is running. */
    public boolean isActive() {
        return dragObject != null;
    }

    public void addDropTarget(DragHost target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DragHost target) {
        dropTargets.remove(target);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isActive();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!isActive()) {
            return false;
        }
        dragObject.x = (int) ev.getX();
        dragObject.y = (int) ev.getY();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            DragObject ended = dragObject;
            dragObject = null;
            for (DragHost listener : new ArrayList<DragHost>(dragListeners)) {
                listener.onDragEnd(ended);
            }
        }
        return true;
    }

    /** The back key ends a running drag. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            DragObject ended = dragObject;
            dragObject = null;
            for (DragHost listener : new ArrayList<DragHost>(dragListeners)) {
                listener.onDragEnd(ended);
            }
            return true;
        }
        return false;
    }

    /** Focus does not move while a drag runs. */
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return isActive();
    }

    /** The drop animation of the dragged picture was cleared: the drag is over. */
    public void onDropAnimationCleared(AnimatedDragView view) {
        dragObject = null;
    }
}
