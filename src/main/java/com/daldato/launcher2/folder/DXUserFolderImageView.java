/*
 * Acts as a drop slot that passes drag events on to the dock bar folder icon it is bound to, so
 * setFolderIcon must be called before any drag callback reaches it. acceptDrop admits only item
 * types 0, 1 and 1004 that are not already inside the folder. onDrop adds the item to the folder's
 * info, stores it under the folder id through LauncherModel and redraws the icon. Enter, exit and
 * leave switch the icon between its open look and its normal state using the same type filter.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

/**
 * Drop slot indicator ImageView of user folder
 * 
 */
public class DXUserFolderImageView extends ImageView implements DropTarget {
    /**
     * Every drop target method dereferences this field, so it must be non-null before the first
     * drag callback arrives.
     */
    DXFolderIconDockbar folderIconDockbar;

    public DXUserFolderImageView(Context context) {
        super(context);
    }

    public DXUserFolderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolderIcon(DXFolderIconDockbar folder) {
        folderIconDockbar = folder;
    }

    @Override
    public boolean acceptDrop(DragSource dropHandlerView, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        ItemInfo itemInfo = (ItemInfo)dragInfo;
        int itemType = itemInfo.itemType;
        // Comparing container with the folder id rejects an item that was dragged out of this same
        // folder.
        return (itemType == 0 || itemType == 1 || itemType == 1004)
                && (itemInfo.container != folderIconDockbar.folderInfo.id);
    }

    @Override
    public void onDrop(DragSource dropHandlerView, int x, int y, int xOffset,
            int yOffset, DragView dragView, Object dragInfo) {
        ShortcutInfo application;

        // An AppInfo is turned into a ShortcutInfo. Any other payload is cast directly, which
        // relies on acceptDrop having passed only these types.
        if (dragInfo instanceof AppInfo) {
            application = ((AppInfo)dragInfo).toShortcutInfo();
        } else {
            application = (ShortcutInfo)dragInfo;
        }

        ((FolderInfo)folderIconDockbar.folderInfo).addItem(application);

        // Only a folder in container -200 that is currently opened has a live content view that
        // must be laid out again to show the new item.
        if (folderIconDockbar.folderInfo.container == -200L
                && folderIconDockbar.folderInfo.opened) {
            // Adds new application to the current folder icon opened
            folderIconDockbar.launcher.dockbar
                    .getOpenFolder2().contentView.requestLayout();
        }
        // Stores the item with the folder's id as its container and zero for the remaining
        // position arguments.
        LauncherModel.addItemToWorkspace(folderIconDockbar.launcher, application,
                folderIconDockbar.folderInfo.id, 0, 0, 0);

        // This redraw also drops the open look set by onDragEnter.
        folderIconDockbar.refreshIcon();
    }

    @Override
    public void onDragEnter(DragSource dropHandlerView, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        int itemType = ((ItemInfo)dragInfo).itemType;
        // This uses the same type filter as acceptDrop, so other items never trigger the enter
        // feedback.
        if (itemType == 0 || itemType == 1 || itemType == 1004) {
            folderIconDockbar.showOpenIcon();           
        }
    }

    @Override
    public void onDragOver(DragSource dropHandlerView, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource dropHandlerView, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        int itemType = ((ItemInfo)dragInfo).itemType;
        if (itemType == 0 || itemType == 1 || itemType == 1004) {
            // Stops any drag scrolling and restores the icon to how it looked before onDragEnter.
            folderIconDockbar.launcher.dragScroller.endScroll();
            folderIconDockbar.refreshIcon();
        }
    }

    @Override
    public void onDragLeave(DragSource dropHandlerView, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Leaving is treated exactly like exiting, so both paths reset the icon the same way.
        onDragExit(dropHandlerView, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    /** A drag that ended over this folder leaves no highlight behind. */
    public void resetDragState() {
        folderIconDockbar.refreshIcon();
    }

    public void refresh() {
        folderIconDockbar.refreshIcon();
    }
}
