/*
 * An AppWidgetHost that builds each widget's view as a LauncherAppWidgetHostView, using the
 * application context.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.widgethost.LauncherAppWidgetHostView;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Specific {@link AppWidgetHost} that creates our {@link LauncherAppWidgetHostView}
 * for each widget.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        // The host is registered with the application context rather than with the context it was
        // given.
        super(context.getApplicationContext(), hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        // The context passed to this method is replaced by its application context.
        return new LauncherAppWidgetHostView(context.getApplicationContext());
    }
}
