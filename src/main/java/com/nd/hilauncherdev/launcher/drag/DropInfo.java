package com.nd.hilauncherdev.launcher.drag;

import com.nd.hilauncherdev.launcher.view.DragView;

/** One drop: where the item came from, where it fell and what it carries. */
public class DropInfo {

    public DropSource source;
    public ItemContainer target;
    public int x;
    public int y;
    public int xOffset;
    public int yOffset;
    public DragView dragView;
    public Object dragInfo;
}
