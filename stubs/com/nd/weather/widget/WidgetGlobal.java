// Stand-in for the calendar SDK's widget hub (closed SDK): asks this app's widgets to redraw; the calendar service is not rebuilt.
package com.nd.weather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

public class WidgetGlobal {
    public static void startCalendarService(Context context) {
        WidgetUtils.getSetting(context, "calendarWidgetSet").edit()
                .putLong("service_start_time", System.currentTimeMillis()).commit();
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids != null && ids.length > 0) {
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider);
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(update);
            }
        }
    }
}
