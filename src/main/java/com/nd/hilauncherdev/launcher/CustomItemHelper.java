package com.nd.hilauncherdev.launcher;

import android.appwidget.AppWidgetHost;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * The launcher's own items that another package provides (its panda widgets, itemType 10000).
 */
public final class CustomItemHelper {

	private CustomItemHelper() {
	}

	/**
	 * The span a custom item of the default layout takes, read from the "_<x>x<y>" end of its
	 * name (weather_widget_panda_4x2 takes 4x2); {0, 0} for a name without one.
	 */
	public static int[] getSpan(ContentValues values, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)$").matcher(name == null ? "" : name);
		if (!m.find()) {
			return new int[]{0, 0};
		}
		return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
	}

	/** Stores a custom item of the launcher's own package by its name; values hold its place. */
	public static long insertItem(SQLiteDatabase db, ContentValues values, String name) {
		values.put("itemType", 10000);
		values.put("iconPackage", LauncherInitializer.getContext().getPackageName());
		values.put("iconResource", name);
		return db.insert(LauncherContent.TABLE_FAVORITES, null, values);
	}

	/** The view of a custom widget item through the launcher's widget host; null when it holds no widget id. */
	public static View createCustomView(WidgetInfo item, BaseLauncher launcher) {
		return item.appWidgetId == -1 ? null : LauncherViewFactory.createView(launcher, item);
	}

	/** A widget leaving the home screen gives its id back to the launcher's widget host (id 1024). */
	public static void removeCustomItem(Context context, ItemInfo item, View view) {
		if (item instanceof WidgetInfo && ((WidgetInfo) item).appWidgetId != -1) {
			new AppWidgetHost(context, 1024).deleteAppWidgetId(((WidgetInfo) item).appWidgetId);
		}
	}

	/** Removes every home-screen item that the package provides. */
	public static void removeByPackage(SQLiteDatabase db, String packageName) {
		db.delete(LauncherContent.TABLE_FAVORITES, "itemType=10000 AND iconPackage=?", new String[]{packageName});
	}

	/** The label of the package that provides a widget, or the package name when it is not installed. */
	public static String getWidgetProviderName(String packageName) {
		Context context = LauncherInitializer.getContext();
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}
}
