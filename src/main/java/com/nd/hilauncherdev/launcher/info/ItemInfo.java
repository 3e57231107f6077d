package com.nd.hilauncherdev.launcher.info;

import android.content.ContentValues;
import android.content.Intent;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

/**
 * An item of the launcher: an app shortcut, a folder or a widget, where it stands (container,
 * screen, cell and span) and its place in a list.
 */
public class ItemInfo implements SlidingItem {

    /** Item types stored in the favorites table. */
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;

    /** Containers: the workspace and the dock; a folder's items have the folder's id. */
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_DOCKBAR = -101;

    public static final long NO_ID = -1;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public long itemId = NO_ID;
    public long folderId = NO_ID;
    public int index;
    public int position;
    public Intent intent;

    public ItemInfo() {
    }

    public ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    /** Takes over the other item's id, type, place and intent. */
    public void copyFrom(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        itemId = info.itemId;
        folderId = info.folderId;
        index = info.index;
        position = info.position;
        intent = info.intent;
    }

    /** A copy of this item. */
    public ItemInfo createInfo() {
        return new ItemInfo(this);
    }

    public int getType() {
        return itemType;
    }

    public boolean isFolder() {
        return itemType == ITEM_TYPE_FOLDER;
    }

    /** The place of the item in a list (drawer, folder). */
    public int getOrder() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Writes the item's place and type into a favorites row. */
    public void fillContentValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        if (intent != null) {
            values.put("intent", intent.toUri(0));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screen + " cell=" + cellX + "," + cellY + " span=" + spanX + "," + spanY + ")";
    }
}
