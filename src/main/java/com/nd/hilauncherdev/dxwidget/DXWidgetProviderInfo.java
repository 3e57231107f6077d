package com.nd.hilauncherdev.dxwidget;

import android.appwidget.AppWidgetProviderInfo;

/**
 * The description of one of the launcher's own widgets, in the form the system gives app widgets:
 * its provider, configure activity, size and preview.
 */
public class DXWidgetProviderInfo extends AppWidgetProviderInfo {

    /** The widget protocol version the provider speaks (1: the first one). */
    public int version = 1;
}
