package com.daldato.launcher2;

import android.content.ContentValues;

import com.daldato.launcher2.workspace.ItemInfo;

/**
 * Represents a widget in dianxin!!!
 */
public class DXExtraWidgetInfo extends ItemInfo {

    /**
     * Identifier for this widget.
     */
    public int appWidgetId;

    /**
     * A null title is stored as an empty string, so title.toString() in writeToValues cannot
     * throw.
     */
    DXExtraWidgetInfo(int appWidgetId, String title) {
        if(null != title) {
            this.title = title;
        } else {
            this.title = "";
        }
        this.appWidgetId = appWidgetId;
        itemType = 6;
    }

    @Override
    public void writeToValues(ContentValues values) {
        // Checked again because the title field can be set to null after construction.
        if(null == this.title) {
            this.title = "";
        }

        values.put("appWidgetId", appWidgetId);
        values.put("title", title.toString());
        super.writeToValues(values);
    }
}
