/*
 * Holds the stored state of a launcher-hosted widget: its widget id, target component, text,
 * images and download location, plus the grid position inherited from ItemInfo. Instances are
 * built either bare from an id or from a VirtualCellItem, and writeToValues flattens them into
 * ContentValues for storage. release drops the hosting view so this info no longer refers to it.
 */
package com.daldato.launcher2;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daldato.launcher2.dxwidget.DXWidgetHostView;
import com.daldato.launcher2.virtualcell.model.VirtualCellItem;
import com.daldato.launcher2.workspace.CellInfo;
import com.daldato.launcher2.workspace.ItemInfo;

/**
 * Represents a widget within the launcher that is bound to a specific widget id and component name.
 */
public class DXLauncherAppWidgetInfo extends ItemInfo {

    /**
     * Identifier used to bind the attached <code>appWidgetId</code> to this item.
     */
    public int appWidgetId;

    public String packageName;

    public String className;

    public String title;

    public String description;

    public String uri;

    public Bitmap icon = null;

    public Bitmap preview = null;

    /**
     * Defaults to 2 unless a VirtualCellItem supplies its own value.
     */
    public int encrypted = 2;

    /**
     * Reference to the <code>DXWidgetHostView</code> that is hosting this widget.
     */
    public DXWidgetHostView hostView = null;

    public DXLauncherAppWidgetInfo(int appWidgetId) {
        itemType = 7;
        this.appWidgetId = appWidgetId;
    }

    /**
     * Copies position and metadata from the item, but container is always set to -100 whatever the
     * item holds.
     */
    public DXLauncherAppWidgetInfo(int appWidgetId, VirtualCellItem item) {
        this(appWidgetId);
        cellX = item.cellX;
        cellY = item.cellY;
        spanX = item.spanX;
        spanY = item.spanY;
        screen = item.screen;
        container = -100L;

        packageName = item.packageName;
        className = item.className;
        title = item.title;
        description = item.description;
        uri = item.downloadUrl;
        icon = item.iconBitmap;
        preview = item.previewBitmap;
        encrypted = item.encrypted;

    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
        // The stored intent is built from packageName and className alone, so both should be set
        // before writing.
        Intent shortcutIntent = new Intent();
        shortcutIntent.setClassName(packageName, className);
        values.put("intent", shortcutIntent.toUri(0));
        // Title, description and uri are written only when non-null, so a null field leaves its
        // key out instead of storing null.
        if (title != null) {
            values.put("title", title);
        }
        if (description != null) {
            values.put("description", description);
        }
        // Icon and preview bitmaps are encoded by FavoritesLoader helpers rather than here.
        FavoritesLoader.putIcon(values, icon);
        FavoritesLoader.putCellImage(values, preview);
        if (uri != null) {
            values.put("uri", uri);
        }
        values.put("encrypted", encrypted);

    }

    @Override
    public String toString() {
        return "DXLauncherAppWidgetInfo:" + "packageName=" + packageName + ",className="
                + className + ",cellX=" + cellX + ",cellY=" + cellY + ",spanX=" + spanX
                + ",spanY=" + spanY + ",screen=" + screen;
    }

    @Override
    public void release() {
        super.release();
        hostView = null;
    }
    
    /**
     * Only the five grid fields are copied; container and ids stay as they were.
     */
    public void copyPositionFrom(CellInfo cellInfo) {
        cellX = cellInfo.cellX;
        cellY = cellInfo.cellY;
        spanX = cellInfo.spanX;
        spanY = cellInfo.spanY;
        screen = cellInfo.screen;
    }

}
