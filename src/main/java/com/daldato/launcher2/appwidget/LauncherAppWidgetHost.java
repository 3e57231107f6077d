/*
 * Hosts app widgets for the launcher and creates each widget view as a LauncherAppWidgetHostView.
 */
package com.daldato.launcher2.appwidget;

import com.daldato.launcher2.widgethost.LauncherAppWidgetHostView;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        // The host and every view it creates take the application context rather than the context
        // passed in.
        super(context.getApplicationContext(), hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context.getApplicationContext());
    }
}
