package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.nd.hilauncherdev.drawer.widget.data.WidgetAppManager;
import com.nd.hilauncherdev.launcher.info.PandaWidgetInfo;

import java.util.List;

/** Widget previews on the home screen: the default layout's preview items and the panda widgets. */
public final class WidgetPreviewHelper {

    private WidgetPreviewHelper() {
    }

    /**
     * Stores a default-layout preview row (its cell already in values): the launcher's own item
     * whose name the layout entry gives at index 9; with a package name (index 1) the item is the
     * preview of that app's panda widget, its picture the entry's icon (index 7).
     */
    public static long addPreview(Context context, SQLiteDatabase db, ContentValues values, TypedArray array) {
        String pkg = array.getString(1);
        if (pkg == null || pkg.length() == 0) {
            return CustomItemHelper.insertItem(db, values, array.getString(9));
        }
        values.put("itemType", PandaWidgetInfo.ITEM_TYPE_PANDA_WIDGET_PREVIEW);
        values.put("iconPackage", pkg);
        values.put("iconResource", array.getString(9));
        values.put("iconType", array.getResourceId(7, 0));
        return db.insert(LauncherContent.TABLE_FAVORITES, null, values);
    }

    /**
     * The real view of a panda widget: the first app widget that its package offers, bound on the
     * launcher's widget host (a bound id is used again), tagged with the item. Null when the
     * package offers no widget or the id can't be bound.
     */
    public static View createWidgetView(Launcher launcher, PandaWidgetInfo info) {
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        AppWidgetProviderInfo provider = info.appWidgetId == -1 ? null : manager.getAppWidgetInfo(info.appWidgetId);
        if (provider == null) {
            List widgets = WidgetAppManager.getInstance().getWidgetsByPackage(info.pandaWidgetPackage);
            if (widgets == null || widgets.isEmpty()) {
                return null;
            }
            provider = (AppWidgetProviderInfo) widgets.get(0);
            int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
            if (!manager.bindAppWidgetIdIfAllowed(appWidgetId, provider.provider)) {
                launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                return null;
            }
            info.appWidgetId = appWidgetId;
        }
        AppWidgetHostView view = launcher.getAppWidgetHost().createView(launcher, info.appWidgetId, provider);
        view.setAppWidget(info.appWidgetId, provider);
        view.setTag(info);
        return view;
    }
}
