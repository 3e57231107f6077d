package com.daldato.launcher2.dxwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's host of DX widgets: hands out widget ids (0 is never used) and records which
 * widget provider each id is bound to.
 */
public class WidgetHost {
    private final SharedPreferences prefs;

    public WidgetHost(Context context) {
        prefs = context.getSharedPreferences("dxwidget_host", Context.MODE_PRIVATE);
    }

    public synchronized int allocateAppWidgetId() {
        int id = prefs.getInt("next_id", 1);
        prefs.edit().putInt("next_id", id + 1).commit();
        return id;
    }

    public void bindAppWidgetId(int appWidgetId, ComponentName provider) {
        prefs.edit().putString("widget_" + appWidgetId, provider.flattenToString()).commit();
    }
}
