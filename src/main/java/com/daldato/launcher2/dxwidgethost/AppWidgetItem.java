/*
 * Workspace item for an app widget; it writes its widget id and title into ContentValues ahead of
 * the fields from ItemInfo.
 */
package com.daldato.launcher2.dxwidgethost;

import android.content.ContentValues;

import com.daldato.launcher2.workspace.ItemInfo;

public class AppWidgetItem extends ItemInfo {

    public int widgetId;

    public AppWidgetItem (int id, String t) {
        // A null title becomes the empty string so writeToValues can call toString on it.
        if (t != null) {
            title = t;
        } else {
            title = "";
        }
        widgetId = id;
        // item type of an app widget
        itemType = 6;
    }

    @Override
    public void writeToValues(ContentValues values) {

        // The title can be reassigned after construction, so null is checked again before it is
        // written.
        if (title == null) {
            title = "";
        }
        values.put("appWidgetId", widgetId);
        values.put("title", title.toString());
        super.writeToValues(values);
    }
}
