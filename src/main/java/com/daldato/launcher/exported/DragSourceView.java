package com.daldato.launcher.exported;

import android.graphics.PointF;
import android.view.View;

/** A view that dragged items can be dropped on. */
public interface DragSourceView {
    boolean DEBUG = DebugConfig.DEBUG;

    /** Whether a drop of the type is taken now. */
    boolean canAcceptDrop(int type, int flags);

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragHover(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onDragMove(DragObject dragObject, int cellX, int cellY, PointF offset);

    /** The target inside this one that takes the drop, else null. */
    DragSourceView getDropTarget(DragObject dragObject);

    boolean acceptsDrop(DragObject dragObject);

    View getTargetView();

    void onDragEnd(DragObject dragObject);
}
