package com.daldato.launcher.exported;

import android.graphics.PointF;
import android.view.View;

/**
 * A view that dragged items can be dropped on (a folder's bars, the drawer's folder strip). Each
 * implements the calls it answers; the others answer as a view that takes nothing.
 */
public interface DragSourceView {
    boolean DEBUG = DebugConfig.DEBUG;

    /** Whether a drop of the type is taken now. */
    default boolean canAcceptDrop(int type, int flags) {
        return false;
    }

    /** Whether the point (in the drag layer) is where this view takes drops. */
    default boolean isInDropArea(int x, int y) {
        return false;
    }

    default void onDrop(DragObject dragObject) {
    }

    default void onDragEnter(DragObject dragObject) {
    }

    /** The drag moves over the view. */
    default void onDragOver(DragObject dragObject) {
    }

    default void onDragHover(DragObject dragObject) {
    }

    default void onDragExit(DragObject dragObject) {
    }

    /** The drag left the view for good (after exit). */
    default void onDragLeave(DragObject dragObject) {
    }

    default void onDragMove(DragObject dragObject, int cellX, int cellY, PointF offset) {
    }

    /** A fling over the view. */
    default void onFling(DragObject dragObject, int dx, int dy, PointF velocity) {
    }

    /** The target inside this one that takes the drop, else null. */
    default DragSourceView getDropTarget(DragObject dragObject) {
        return null;
    }

    default DragSourceView getDropTargetDelegate(DragObject dragObject) {
        return null;
    }

    default boolean acceptsDrop(DragObject dragObject) {
        return false;
    }

    default boolean acceptDrop(DragObject dragObject) {
        return false;
    }

    default View getTargetView() {
        return this instanceof View ? (View) this : null;
    }

    default void onDragEnd(DragObject dragObject) {
    }
}
