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
    private long id;
    private int container;
    private int iconType;
    private String iconPackage;
    private String iconResource;
    private int iconValue;
    private byte[] widgetData;
    /** The app widget id this launcher gave the item's widget (0: none yet), and whether it is bound. */
    public int widgetId;
    public boolean bound;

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
        item.id = intColumn(c, "_id");
        item.container = c.getColumnIndex("container") < 0 ? -100 : intColumn(c, "container");
        item.iconType = intColumn(c, "iconType");
        item.iconValue = item.iconType;
        item.iconPackage = stringColumn(c, "iconPackage");
        item.iconResource = stringColumn(c, "iconResource");
        int icon = c.getColumnIndex("icon");
        item.widgetData = icon < 0 ? null : c.getBlob(icon);
        return item;
    }

    private static int intColumn(Cursor c, String name) {
        int i = c.getColumnIndex(name);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static String stringColumn(Cursor c, String name) {
        int i = c.getColumnIndex(name);
        return i < 0 ? null : c.getString(i);
    }

    public String getTitle() { return title; }
    public String getIntentUri() { return intentUri; }
    public int getItemType() { return itemType; }
    public int getScreen() { return screen; }
    public int getCellX() { return cellX; }
    public int getCellY() { return cellY; }
    public int getCellHSpan() { return spanX; }
    public int getCellVSpan() { return spanY; }
    public int getSpanX() { return spanX; }
    public int getSpanY() { return spanY; }
    public long getId() { return id; }
    public int getContainer() { return container; }
    /** How the row keeps its icon (0 a resource, 1 a picture), as its iconType column says; also its icon value. */
    public int getIconType() { return iconType; }
    public int getIconValue() { return iconValue; }
    public String getIconPackage() { return iconPackage; }
    public String getIconResource() { return iconResource; }
    /** The row's icon column (a picture, or a widget's preview data). */
    public byte[] getWidgetData() { return widgetData; }
    public void setWidgetId(int widgetId) { this.widgetId = widgetId; }
}
