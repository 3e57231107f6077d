package com.daldato.launcher2.dxwidget;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * One installed DX widget provider as AppWidgetService keeps it: its info, the uid of its app,
 * the widgets bound to it, its update broadcast, its index in the saved state (tag) and the widget
 * protocol version it speaks.
 */
class ProviderRecord {
    int uid;
    DXWidgetProviderInfo info;
    final ArrayList<WidgetInfo> instances = new ArrayList<WidgetInfo>();
    PendingIntent broadcast;
    int tag;
    int version;
}
