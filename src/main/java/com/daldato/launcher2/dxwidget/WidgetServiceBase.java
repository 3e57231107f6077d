package com.daldato.launcher2.dxwidget;

import android.content.ComponentName;
import android.widget.RemoteViews;

/** What a DX widget service answers: new views for one widget, or for all of a provider's. */
public abstract class WidgetServiceBase {
    public abstract void updateAppWidget(int appWidgetId, RemoteViews views);

    public abstract void updateAppWidgetProvider(ComponentName provider, RemoteViews views);
}
