/*
 * Holds one widget's id, its provider record and its RemoteViews.
 */
package com.daldato.launcher2.dxwidget;

import android.widget.RemoteViews;

class WidgetInfo {
    ProviderRecord providerInfo;
    int widgetId;
    RemoteViews remoteViews;
}
