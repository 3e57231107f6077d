/*
 * Manages the dock_recommend_app table through LauncherDbHelper and builds the SQL text used to
 * read and write its rows. createTable and addDescColumn each open a helper, run one statement and
 * close the helper in a finally block. Their exceptions are only printed. The two build methods
 * return SQL strings and run nothing.
 */
package com.nd.hilauncherdev.app.dockrecommend;

import android.content.Context;

import com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper;

/**
 * 
 * Dock 推荐应用数据库设置
 */
public class DockRecommendDb {

	/**
	 * IF NOT EXISTS makes repeat calls harmless. pck_name is the primary key, so each package has
	 * at most one row.
	 */
	public static void createTable(Context context) {
		LauncherDbHelper dbHelper = null;
		try {
			dbHelper = LauncherDbHelper.open(context);
			String recommend_db = "CREATE TABLE IF NOT EXISTS "
					+ "'dock_recommend_app'"
					+ " ('pck_name' TEXT PRIMARY KEY,"
					+ "'name' TEXT NOT NULL,"
					+ "'type' INTEGER NOT NULL,"
					+ "'icon_url' TEXT NOT NULL,"
					+ "'download_url' TEXT NOT NULL,"
					+ "'desc' TEXT)";
			dbHelper.execSQL(recommend_db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

	public static String buildSelectByTypeSql(int type)  {
		// type is an integer, so %d inserts it unquoted and leaves no quote to escape.
		String sql = "SELECT * FROM dock_recommend_app WHERE type = %d";
		return String.format(sql, type);
	}

	public static String buildInsertSql(DockRecommendApp recommendApp) {
		// Values follow the table's column order: pck_name, name, type, icon_url, download_url,
		// desc. A null field formats as the text null inside quotes.
		String sql = "INSERT INTO dock_recommend_app VALUES ('%s','%s','%d','%s','%s','%s')";
		return String.format(sql, escapeSql(recommendApp.getPckName()), escapeSql(recommendApp.getName()),recommendApp.getType(),
				escapeSql(recommendApp.getIconUrl()),escapeSql(recommendApp.getDownloadUrl()),escapeSql(recommendApp.getDesc()));
	}

	// Doubles single quotes so a value can't end the SQL string literal early
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Adds desc to an existing table. Running it when the column already exists makes the ALTER
	 * fail, and the error is only printed.
	 */
	public static void addDescColumn(Context context) {
		LauncherDbHelper dbHelper = null;
		try {
			dbHelper = LauncherDbHelper.open(context);
			String recommend_db = "alter table dock_recommend_app add column 'desc' TEXT";
			dbHelper.execSQL(recommend_db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}

}
