package com.nd.hilauncherdev.launcher.drag;

import com.nd.hilauncherdev.launcher.view.DragView;

/** A view that dragged items can be dropped into (workspace screen, dock, folder, delete zone). */
public interface ItemContainer {

    boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
}
