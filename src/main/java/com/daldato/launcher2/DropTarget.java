package com.daldato.launcher2;

import com.daldato.launcher2.drag.DragView;

import android.graphics.Rect;

/**
 * Implemented by objects that can accept DragView objects
 */
public interface DropTarget {

    /**
     * Handle an object being dropped on the DropTarget
     *
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the original
     *          touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragView The DragView that's being dragged around on screen.
     * @param dragInfo Data associated with the object being dragged
     *
     */
    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo);

    /**
     * Called when a drag first moves over this target, with the same parameters as onDrop.
     */
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo);

    /**
     * Called repeatedly while the drag stays over this target.
     */
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo);

    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo);

    /**
     * Check if a drop action can occur at, or near, the requested location.
     * @return True if the drop will be accepted, false otherwise.
     */
    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
                DragView dragView, Object dragInfo);

    /**
     * A separate callback from onDragExit, and every implementation must provide both.
     */
    void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo);
    
    /**
     * These match View's signatures, so a View implementing this interface already has them.
     */
    int getLeft();
    int getTop();
    int getVisibility();
    void getLocationOnScreen(int[] location);
    void getHitRect(Rect r);
	
}
