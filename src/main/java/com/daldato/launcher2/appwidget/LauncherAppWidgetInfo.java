/*
 * Workspace item record for a placed app widget. It adds the widget id and its live host view to
 * the common item fields, saves the id with the inherited values, and drops the view on release.
 */
package com.daldato.launcher2.appwidget;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

import com.daldato.launcher2.workspace.ItemInfo;

public class LauncherAppWidgetInfo extends ItemInfo {

    public String className;

    public String packageName;

    /**
     * View that holds this widget after it's been created.
     */
    public AppWidgetHostView hostView = null;

    /**
     * Identifier for this widget.
     */
    public int appWidgetId;
    
    public LauncherAppWidgetInfo(int appWidgetId) {
        itemType = 4;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        // The base class writes its fields first; the widget id is then added under "appWidgetId".
        values.put("appWidgetId", appWidgetId);
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }

    @Override
    public void release() {
        // Clears hostView after the base release, so this item no longer references the widget's
        // view.
        super.release();
        hostView = null;
    }
}
