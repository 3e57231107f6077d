package com.nd.hilauncherdev.launcher.info;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * An app widget on the workspace: its widget id and provider.
 */
public class WidgetInfo extends ItemInfo {

    public int appWidgetId = -1;
    public ComponentName provider;

    public WidgetInfo() {
        itemType = ITEM_TYPE_APPWIDGET;
    }

    public WidgetInfo(int appWidgetId, ComponentName provider) {
        this();
        this.appWidgetId = appWidgetId;
        this.provider = provider;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
    }
}
