/*
 * A workspace bubble icon for a user folder that acts as a drop target for items of type 0 and 1
 * coming from outside the folder. A drop adds the item to folderInfo and persists it under the
 * folder's id through LauncherModel. Drag enter swaps the top drawable to hoverIcon and drag exit
 * swaps it back to normalIcon. The folder info, launcher and both drawables must be set before a
 * drag reaches this view.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.BubbleTextView;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

/**
 * An icon that can appear on in the workspace representing a user folder.
 */
public class FolderIcon extends BubbleTextView implements DropTarget {
    private FolderInfo folderInfo;
    private Launcher launcher;
    private Drawable normalIcon;
    private Drawable hoverIcon;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderIcon(Context context) {
        super(context);
    }

    @Override
    public boolean acceptDrop(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        ItemInfo itemInfo = (ItemInfo)dragInfo;
        int itemType = itemInfo.itemType;
        // Items whose container already equals this folder's id are refused, so an item cannot be
        // dropped back into its own folder.
        return (itemType == 0 ||
                itemType == 1) && (itemInfo.container != folderInfo.id);
    }

    @Override
    public void onDrop(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        ShortcutInfo application;

        if (dragInfo instanceof AppInfo) {
            // An app entry is turned into a ShortcutInfo so the folder holds one item type. Any
            // other payload is cast directly.
            application = ((AppInfo)dragInfo).toShortcutInfo();
        } else {
            application = (ShortcutInfo)dragInfo;
        }

        folderInfo.addItem(application);
        // The item is added in memory before it is persisted, with the folder id as its container
        // and zeros for the position arguments.
        LauncherModel.addItemToWorkspace(launcher, application, folderInfo.id, 0, 0, 0);
    }

    @Override
    public void onDragEnter(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Only the top drawable is set; the left, right and bottom slots are cleared to null.
        setCompoundDrawablesWithIntrinsicBounds(null, hoverIcon, null, null);
    }

    @Override
    public void onDragOver(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        setCompoundDrawablesWithIntrinsicBounds(null, normalIcon, null, null);
    }

    /**
     * Unlike onDragExit, leaving does not restore normalIcon.
     */
    @Override
    public void onDragLeave(DragSource dropHandlerView, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

}
