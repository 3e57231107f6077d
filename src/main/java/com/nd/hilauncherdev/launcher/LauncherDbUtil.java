package com.nd.hilauncherdev.launcher;

import android.database.sqlite.SQLiteDatabase;

/**
 * Repairs of the launcher's database.
 */
public final class LauncherDbUtil {

	private LauncherDbUtil() {
	}

	/** Empties the home screen's items, so the next start lays out the default screens again. */
	public static void resetDatabase(SQLiteDatabase db) {
		try {
			db.delete(LauncherContent.TABLE_FAVORITES, null, null);
		} finally {
			db.close();
		}
	}
}
