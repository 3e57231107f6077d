package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * The launcher's own items that another package provides (its panda widgets, itemType 10000).
 */
public final class CustomItemHelper {

	private CustomItemHelper() {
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
