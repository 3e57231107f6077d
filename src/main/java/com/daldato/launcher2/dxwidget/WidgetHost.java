package com.daldato.launcher2.dxwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import java.util.HashMap;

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

    // The widget service's reports: each id's latest views and provider info.
    final HashMap<Integer, RemoteViews> views = new HashMap<Integer, RemoteViews>();
    final HashMap<Integer, DXWidgetProviderInfo> providerInfos = new HashMap<Integer, DXWidgetProviderInfo>();

    public synchronized void updateAppWidget(int appWidgetId, RemoteViews remoteViews) {
        views.put(appWidgetId, remoteViews);
    }

    public synchronized void onProviderChanged(int appWidgetId, DXWidgetProviderInfo info) {
        providerInfos.put(appWidgetId, info);
    }

    /** The id is given back: its provider binding is forgotten. */
    public void deleteWidgetId(int appWidgetId) {
        prefs.edit().remove("widget_" + appWidgetId).commit();
    }
}
