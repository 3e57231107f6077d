package com.nd.hilauncherdev.framework.view.draggersliding.data;

import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;

import java.util.List;

/**
 * A grid group whose icons can be dragged: whether
 * icons may be dragged and reordered, whether pages only take as many rows as their icons fill
 * (wrapItems), and how many icons are shown now (currentCount).
 */
public class DragGridBase extends GridLayoutConfig {

    private boolean draggable;
    private boolean reorderable = true;
    private boolean wrapItems;
    private int currentCount;

    public DragGridBase(int childViewWidth, int childViewHeight, int columnNum, int rowNum, List dataList) {
        super(childViewWidth, childViewHeight, columnNum, rowNum, dataList);
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isReorderable() {
        return reorderable;
    }

    public void setReorderable(boolean reorderable) {
        this.reorderable = reorderable;
    }

    public boolean isWrapItems() {
        return wrapItems;
    }

    public void setWrapItems(boolean wrapItems) {
        this.wrapItems = wrapItems;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }
}
