package com.daldato.launcher2.folder;

import android.content.Context;
import android.util.AttributeSet;

import com.daldato.launcher2.drag.DragView;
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
    public boolean canAcceptDrop(DropTarget dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Live folders take no drops, so the other drag callbacks are empty and the hover icon
        // never shows.
        return false;
    }

    @Override
    public void onDrop(DropTarget dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragEnter(DropTarget dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DropTarget dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DropTarget dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

}
