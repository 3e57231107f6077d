package com.nd.hilauncherdev.framework.view.draggersliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.launcher.drag.BaseDragController;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sliding view whose icons can be picked up (long press) and dropped on another cell or page:
 * dropping on an empty place moves the icon there, holding it at a page edge turns the page.
 */
public abstract class DraggerSlidingView extends CommonSlidingView implements DropSource, ItemContainer {

    protected BaseDragController dragController;
    /** Widths (px) of the page edges where a held icon turns the page. */
    protected int leftScrollZone;
    protected int rightScrollZone;
    protected int animDuration = 250;
    /** Page and list position the dragged icon came from; -1 while nothing is dragged. */
    protected int dragScreen = -1;
    protected int dragPosition = -1;
    /** The entry and the view being dragged. */
    protected Object draggingItem;
    protected View draggingView;
    protected ArrayList dragItems;
    /** The page of the group (layer) the drag is in. */
    private int folderScreen;
    private boolean edgeScrolled;

    public DraggerSlidingView(Context context) {
        super(context);
    }

    public DraggerSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggerSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected CommonLayout createLayout(CommonSlidingItem group) {
        return new DraggerLayout(getContext(), group);
    }

    public void setDragController(BaseDragController dragController) {
        this.dragController = dragController;
    }

    public boolean isDragging() {
        return draggingView != null;
    }

    /** Picks up the icon v of entry item, at list position position on page screen. */
    public void startDrag(View v, int position, int screen, Object item) {
        startMultiDrag(v, position, screen, item, null);
    }

    /** Picks up v together with the other selected icons (items, DragItems). */
    public void startMultiDrag(View v, int position, int screen, Object item, ArrayList items) {
        dragScreen = screen;
        dragPosition = position;
        folderScreen = screen;
        draggingView = v;
        draggingItem = item;
        dragItems = items;
        if (dragController != null) {
            dragController.beginDrag(v, this, draggingItem, items);
        }
        v.setVisibility(View.INVISIBLE);
    }

    public GridLayoutConfig getPageData(int screen) {
        return (GridLayoutConfig) getPage(screen).getSliding();
    }

    public int getFolderScreen() {
        return folderScreen;
    }

    public void setFolderScreen(int folderScreen) {
        this.folderScreen = folderScreen;
    }

    /**
     * The pages of group: {first page, page after the last}; the last counts as many pages as the
     * icons now on the group's pages fill.
     */
    public int[] getFolderRange(GridLayoutConfig group) {
        int start = -1;
        int icons = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getPage(i).getSliding() == group) {
                if (start < 0) {
                    start = i;
                }
                icons += getPage(i).getChildCount();
            }
        }
        if (start < 0) {
            return new int[] {0, 0};
        }
        int perPage = Math.max(1, group.getColumnNum() * group.getRowNum());
        return new int[] {start, start + Math.max(1, (icons + perPage - 1) / perPage)};
    }

    /** Takes page screen away. */
    public void removeScreen(int screen) {
        removeViewAt(screen);
        pageLayouts.remove(screen);
        if (currentScreen >= getChildCount()) {
            setCurrentScreen(Math.max(0, getChildCount() - 1));
        }
        if (getLightbar() != null) {
            getLightbar().refresh(getPageCount(), currentScreen);
        }
    }

    /** The layer now ends before page end, which was emptied: takes it away. */
    protected void shrinkFolderLayer(int end) {
        removeScreen(end);
    }

    /** The icon under the middle of the dragged view on the current page, or null. */
    protected View findTargetView(int x, int y, int xOffset, int yOffset, DragView dragView) {
        if (currentScreen >= getChildCount()) {
            return null;
        }
        int cx = x - xOffset + (dragView != null ? dragView.getWidth() / 2 : 0);
        int cy = y - yOffset + (dragView != null ? dragView.getHeight() / 2 : 0);
        CommonLayout page = getPage(currentScreen);
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child != draggingView && child.getVisibility() == View.VISIBLE
                    && cx >= child.getLeft() && cx < child.getRight()
                    && cy >= child.getTop() && cy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        return getPageCount() > 0;
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        edgeScrolled = false;
    }

    /** Holding the icon at a page edge turns the page once until it leaves the edge. */
    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        if (x < leftScrollZone) {
            if (!edgeScrolled) {
                edgeScrolled = true;
                snapToScreen(currentScreen - 1);
            }
        } else if (x > getWidth() - rightScrollZone) {
            if (!edgeScrolled) {
                edgeScrolled = true;
                snapToScreen(currentScreen + 1);
            }
        } else {
            edgeScrolled = false;
        }
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        edgeScrolled = false;
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        if (draggingView == null) {
            return;
        }
        View target = findTargetView(x, y, xOffset, yOffset, dragView);
        if (target != null) {
            dropOnView(draggingView, target, dragView);
        } else {
            onDropToSlot(draggingView, null, dragView);
        }
    }

    /** The dragged view drop was let go over the icon target. */
    protected void dropOnView(View drop, View target, DragView dragView) {
        commitDrop(drop, target, dragView, 0, 0);
    }

    /** The dragged view drop was let go over an empty place of the current page. */
    public void onDropToSlot(View drop, View target, DragView dragView) {
        commitDrop(drop, target, dragView, 0, 0);
    }

    /**
     * Moves the dragged entry (view target) in its group's list to the place of the icon source, or
     * to the end of the current page when source is null, and builds the pages again.
     */
    protected void commitDrop(View target, View source, DragView dragView, int dropX, int dropY) {
        if (dragScreen < 0 || dragScreen >= getChildCount()) {
            dragScreen = dragPosition = -1;
            return;
        }
        CommonSlidingItem group = getPage(dragScreen).getSliding();
        List list = group.getDataList();
        int from = list.indexOf(draggingItem);
        int to;
        CommonViewHolder holder = source == null ? null : (CommonViewHolder) source.getTag(R.id.common_view_holder);
        if (holder != null && holder.sliding == group) {
            to = holder.position;
        } else {
            int perPage = Math.max(1, group.getColumnNum() * group.getRowNum());
            int[] range = getFolderRange((GridLayoutConfig) group);
            to = Math.min(list.size() - 1, (currentScreen - range[0] + 1) * perPage - 1);
        }
        if (from >= 0 && to >= 0 && from != to) {
            list.add(to, list.remove(from));
            if (onDataListener != null) {
                onDataListener.onItemsMoved(list, from, to);
            }
        }
        target.setVisibility(View.VISIBLE);
        int screen = currentScreen;
        reLayout();
        setCurrentScreen(Math.min(screen, getPageCount() - 1));
        if (onDataListener != null && from >= 0) {
            onDataListener.onItemsMoveFinished(list, from, to);
        }
        dragScreen = dragPosition = -1;
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        if (draggingView != null) {
            draggingView.setVisibility(View.VISIBLE);
        }
        draggingView = null;
        draggingItem = null;
        dragItems = null;
        dragScreen = dragPosition = -1;
    }
}
