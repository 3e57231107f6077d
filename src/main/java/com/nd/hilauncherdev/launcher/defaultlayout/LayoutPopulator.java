/*
 * Single-method contract for writing a default layout into a launcher database, given a context
 * and a widget host.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface LayoutPopulator {
    void populate(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost);
}
