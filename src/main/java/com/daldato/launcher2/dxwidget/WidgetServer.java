package com.daldato.launcher2.dxwidget;

import android.content.Context;

import java.util.HashSet;

/** The launcher's side of the DX widgets: which widget ids the desktop holds. */
public class WidgetServer {
    final Context context;
    private final HashSet<Integer> widgetIds = new HashSet<Integer>();

    public WidgetServer(Context context) {
        this.context = context;
    }

    /** A DX widget with this id was loaded onto the desktop. */
    public synchronized void register(int appWidgetId) {
        widgetIds.add(appWidgetId);
    }
}
