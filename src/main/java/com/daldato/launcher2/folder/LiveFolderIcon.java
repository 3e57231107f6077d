/*
 * A workspace icon for a LiveFolder that takes no part in drag and drop. acceptDrop always returns
 * false, and the drop, enter, over and exit callbacks are emptied, so the hover and normal
 * drawable swap inherited from FolderIcon never happens. onDragLeave is inherited and already does
 * nothing.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.util.AttributeSet;

import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;

/**
 * An icon that can appear on in the workspace representing an
 * {@link LiveFolder}.
 */
public class LiveFolderIcon extends FolderIcon {
    public LiveFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveFolderIcon(Context context) {
        super(context);
    }

    @Override
    public boolean acceptDrop(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return false;
    }

    @Override
    public void onDrop(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragEnter(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    /**
     * Emptying exit as well keeps the parent from resetting the top drawable to normalIcon.
     */
    @Override
    public void onDragExit(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

}
