package com.daldato.launcher2.workspace;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an item that occupies one or more cells within the grid.
 */
public class ItemInfo {
    /**
     * The id of this item, -1 if not set.
     */
    public long id = -1;

    /**
     * The id of the container that holds this item.
     */
    public long container = -1;

    public long sortOrder = -300;

    /**
     * Index of the screen holding this item.
     */
    public int screen = -1;

    /**
     * Indicates the X position of the associated cell.
     */
    public int cellX = -1;

    /**
     * Indicates the Y position of the associated cell.
     */
    public int cellY = -1;

    /**
     * Indicates the X cell span.
     */
    public int spanX = 1;

    /**
     * Indicates the Y cell span.
     */
    public int spanY = 1;

    /**
     * When set, position and span are not written to the content values.
     */
    public boolean isCellless = false;

    /**
     * Indicates the type of item that this is.
     */
    public int itemType;

    /**
     * Title of the item
     */
    public CharSequence title;

    /** Id of the web app this item opens, or null for an installed app. */
    public String webappId;

    /**
     * Constructs a new object
     */
    public ItemInfo() {
    }

    /**
     * Copies position, span, type, container and sort order only; title and isCellless keep their
     * defaults in the copy.
     */
    public ItemInfo(ItemInfo info) {
        this.id = info.id;
        this.cellX = info.cellX;
        this.cellY = info.cellY;
        this.spanX = info.spanX;
        this.spanY = info.spanY;
        this.screen = info.screen;
        this.itemType = info.itemType;
        this.container = info.container;
        this.sortOrder = info.sortOrder;
    }

    /**
     * itemType is written even for cellless items. For cellless items, the other columns are left
     * out rather than written as -1.
     */
    public void writeToValues(ContentValues values) {
        values.put("itemType", itemType);
        if (!isCellless) {
            values.put("container", container);
            values.put("screen", screen);
            values.put("cellX", cellX);
            values.put("cellY", cellY);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
        }
    }

    /**
     * Encodes as PNG at quality 100. The buffer is presized to width*height*4 bytes, e.g. 4,096
     * for a 32x32 bitmap. Returns null if writing fails.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        final int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        final ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    /**
     * A null bitmap leaves values untouched, so any icon entry already present is kept.
     */
    public static void putIcon(ContentValues values, Bitmap bitmap) {
        if (bitmap != null)
            values.put("icon", bitmapToBytes(bitmap));
    }

    @Override
    public String toString() {
        return "Item(id=" + this.id + " type=" + this.itemType + ")";
    }

    public boolean isWebApp() {
        return webappId != null;
    }

    public void release() {
    }
}
