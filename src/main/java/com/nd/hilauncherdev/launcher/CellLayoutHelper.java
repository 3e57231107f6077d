package com.nd.hilauncherdev.launcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and fills the place of workspace items in the favorites table, and names the apps that a
 * default layout puts on the first screen and the dock.
 */
public final class CellLayoutHelper {

    /** Apps the default layout places when installed: phone, contacts, messages, browser. */
    public static final String[] DEFAULT_APPS = {
            "com.android.dialer", "com.android.contacts", "com.android.mms", "com.android.browser"};

    /** Apps preferred for the first screen's shortcuts, in order. */
    public static final String[] PREFERRED_PACKAGES = {
            "com.android.camera", "com.android.gallery3d", "com.android.settings", "com.android.calendar",
            "com.android.music", "com.android.email"};

    /** Apps offered in the quick-launch row. */
    public static final String[] quickLaunchPackages = {
            "com.android.dialer", "com.android.mms", "com.android.browser", "com.android.camera"};

    /**
     * Activities ("package/class") tried when too few of the apps above are installed: the
     * stock camera, gallery, settings and clock of common vendors.
     */
    public static final String[] OPTIONAL_APPS = {
            "com.android.camera/.Camera", "com.android.camera/.CameraLauncher",
            "com.android.gallery/com.android.camera.GalleryPicker",
            "com.android.settings/.Settings", "com.android.deskclock/.DeskClock",
            "com.android.alarmclock/.AlarmClock"};

    private CellLayoutHelper() {
    }

    /**
     * The grid the stored home screen needs: {columns, rows, screens}, the columns and rows at
     * least minX and minY and big enough for every item's cell and span.
     */
    public static int[] loadGridSize(SQLiteDatabase db, int minX, int minY, boolean dock) {
        Cursor c = db.query(LauncherContent.TABLE_FAVORITES,
                new String[] {"MAX(cellX + spanX)", "MAX(cellY + spanY)", "MAX(screen)"}, "container = ?",
                new String[] {String.valueOf(dock ? -101 : -100)}, null, null, null);
        try {
            if (!c.moveToFirst() || c.isNull(2)) {
                return new int[] {minX, minY, 0};
            }
            return new int[] {Math.max(minX, c.getInt(0)), Math.max(minY, c.getInt(1)), c.getInt(2) + 1};
        } finally {
            c.close();
        }
    }

    /** How many items the favorites table holds. */
    public static int countItems(SQLiteDatabase db) {
        return count(db, null, null);
    }

    /** How many items of the given type the favorites table holds. */
    public static int countItems(SQLiteDatabase db, int itemType) {
        return count(db, "itemType = ?", new String[] {String.valueOf(itemType)});
    }

    /** The screen of the first item of the given type, or -1 when there is none. */
    public static int findScreenByItemType(SQLiteDatabase db, int itemType) {
        Cursor c = db.query(LauncherContent.TABLE_FAVORITES, new String[] {"screen"}, "itemType = ?",
                new String[] {String.valueOf(itemType)}, null, null, "_id", "1");
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Puts the cell and span of an item into its row. */
    public static void setItemPosition(ContentValues values, int cellX, int cellY, int spanX, int spanY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    public static void putCellPosition(ContentValues values, int cellX, int cellY, int spanX, int spanY) {
        setItemPosition(values, cellX, cellY, spanX, spanY);
    }

    public static void putCellSpan(ContentValues values, int cellX, int cellY, int spanX, int spanY) {
        setItemPosition(values, cellX, cellY, spanX, spanY);
    }

    public static void putCellInfo(ContentValues values, int cellX, int cellY, int spanX, int spanY) {
        setItemPosition(values, cellX, cellY, spanX, spanY);
    }

    private static int count(SQLiteDatabase db, String selection, String[] args) {
        Cursor c = db.query(LauncherContent.TABLE_FAVORITES, new String[] {"count(*)"}, selection, args,
                null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }
}
