package com.nd.hilauncherdev.launcher.info;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * An app widget on the workspace: its widget id and provider.
 */
public class WidgetInfo extends ItemInfo {

    public int appWidgetId = -1;
    public ComponentName provider;
    /** The widget's view once made (the move-desk preview keeps it here). */
    public android.appwidget.AppWidgetHostView hostView;

    public WidgetInfo() {
        itemType = ITEM_TYPE_APPWIDGET;
    }

    public WidgetInfo(int appWidgetId, ComponentName provider) {
        this();
        this.appWidgetId = appWidgetId;
        this.provider = provider;
    }

    public WidgetInfo(WidgetInfo info) {
        copyFrom(info);
        appWidgetId = info.appWidgetId;
        provider = info.provider;
    }

    /** A copy of this widget item. */
    public WidgetInfo duplicate() {
        return new WidgetInfo(this);
    }

    @Override
    public ItemInfo createInfo() {
        return duplicate();
    }

    @Override
    public void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        values.put("appWidgetId", appWidgetId);
    }
}
