package com.daldato.launcher.exported;

import android.graphics.PointF;
import android.view.View;

import com.daldato.launcher.view.container.workspace.Workspace;

/**
 * A view that takes part in dragging items. The launcher's root view (the drag layer) hosts
 * drags; drop targets (the drag bars) take dropped items. Each implements the calls of its role;
 * the others answer as a view without that role does (nothing to drop on, no drag running).
 */
public interface DragHost {
    /** Shows its items again after they changed: it is drawn again. */
    default void refresh() {
        if (this instanceof View) {
            ((View) this).invalidate();
        }
    }

    // The drag host's role.

    /** Whether resize frames are shown over items. */
    default boolean hasActiveViews() {
        return false;
    }

    /** Shows a frame to resize the item (a widget) by. */
    default void addResizeFrame(ItemInfo item) {
    }

    default boolean isDragging() {
        return false;
    }

    default View getDragLayerView() {
        return null;
    }

    /** The view's position in the host (in location); the view's scale there. */
    default float getScaledLocationInLayer(View descendant, int[] location) {
        return 1f;
    }

    default void hideHoverIndicator() {
    }

    /** Marks the side (0 left, 1 right) a drag hovers over to turn the page. */
    default void showHoverIndicator(int side) {
    }

    default Workspace getWorksapce() {
        return null;
    }

    default boolean isDrawerMode() {
        return false;
    }

    /** An app's item was added. */
    default void onItemAdded(String packageName, ItemInfo item) {
    }

    /** The source item was dropped on the target (a folder): its new container's position, -1 when refused. */
    default int handleDrop(ItemInfo source, ItemInfo target) {
        return -1;
    }

    default DragController getDragController() {
        return null;
    }

    default void showPopupWindow(View anchor) {
    }

    default void dismissPopup() {
    }

    default void cancelDragMode() {
    }

    default void setDragEnabled(boolean enabled) {
    }

    default void showMarketView(View root, View anchor) {
    }

    default void hideMarketView(View anchor) {
    }

    // A drop target's role.

    /** Whether the point (in the drag layer) is on this target. */
    default boolean isDropTargetAt(int x, int y) {
        return false;
    }

    default void onDrop(DragObject dragObject) {
    }

    default void onDragEnter(DragObject dragObject) {
    }

    default void onDragOver(DragObject dragObject) {
    }

    default void onDragExit(DragObject dragObject) {
    }

    default void onDragEnd(DragObject dragObject) {
    }

    /** A refused drop: the dragged view goes back to the point. */
    default void returnDragObject(DragObject dragObject, int animEndX, int animEndY, PointF finalPosition) {
    }

    /** The target inside this one that takes the drag, else null. */
    default DragHost findNextTarget(DragObject dragObject) {
        return null;
    }

    default boolean canAcceptDrag(DragObject dragObject) {
        return false;
    }

    default View getTargetView() {
        return this instanceof View ? (View) this : null;
    }
}
