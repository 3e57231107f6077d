package com.daldato.launcher2.drag;

import com.daldato.launcher2.DragSource;

/**
 * Told when a drag starts and when it ends (DragController.setDragListener).
 */
public interface DragListener {
    void onDragStart(DragSource source, Object info, int dragAction);

    void onDragEnd();
}
