package com.nd.hilauncherdev.settings.assit.movedesk;

import android.database.Cursor;

/**
 * One item of a home screen's desktop, as its favorites table keeps it: what it is (item type 0
 * app, 1 shortcut, 2 folder, 4 widget), what it opens, and where it lies (screen, cell, span).
 */
public class MoveDeskItemData {

    private String title;
    private String intentUri;
    private int itemType;
    private int screen;
    private int cellX;
    private int cellY;
    private int spanX;
    private int spanY;

    /** The item at the cursor's row; the columns are those of a launcher's favorites table. */
    static MoveDeskItemData fromCursor(Cursor c) {
        MoveDeskItemData item = new MoveDeskItemData();
        item.title = c.getString(c.getColumnIndexOrThrow("title"));
        item.intentUri = c.getString(c.getColumnIndexOrThrow("intent"));
        item.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        item.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        item.spanX = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanX")));
        item.spanY = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanY")));
        return item;
    }

    public String getTitle() { return title; }
    public String getIntentUri() { return intentUri; }
    public int getItemType() { return itemType; }
    public int getScreen() { return screen; }
    public int getCellX() { return cellX; }
    public int getCellY() { return cellY; }
    public int getCellHSpan() { return spanX; }
    public int getCellVSpan() { return spanY; }
}
