package com.baidu.dx.personalize.theme.shop.shop3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the shop's theme downloads in a table of their own, one row a theme.
 */
public class DownloadTaskDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "theme_shop_downloads.db";
	private static final String TABLE = "download_task";
	private static final String[] COLUMNS = { "theme_id", "local_theme_id", "name", "version", "download_url",
			"thumbnail_url", "saved_path", "property", "detail", "file_size", "download_time", "state",
			"progress", "res_type" };

	private static DownloadTaskDao instance;

	public static synchronized DownloadTaskDao getInstance(Context context) {
		if (instance == null)
			instance = new DownloadTaskDao(context.getApplicationContext());
		return instance;
	}

	private DownloadTaskDao(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (theme_id TEXT PRIMARY KEY, local_theme_id TEXT, name TEXT,"
				+ " version TEXT, download_url TEXT, thumbnail_url TEXT, saved_path TEXT, property TEXT,"
				+ " detail TEXT, file_size TEXT, download_time TEXT, state INTEGER, progress INTEGER,"
				+ " res_type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The task of the theme, or null. */
	public DownloadTask getTask(String themeId) {
		ArrayList<DownloadTask> tasks = query("theme_id = ?", new String[] { String.valueOf(themeId) });
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	public ArrayList<DownloadTask> getTasksByState(long state) {
		return query("state = ?", new String[] { String.valueOf(state) });
	}

	/** Saves the task, adding it when its theme has none yet. */
	public void updateTask(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("theme_id", task.themeId);
		values.put("local_theme_id", task.localThemeId);
		values.put("name", task.name);
		values.put("version", task.version);
		values.put("download_url", task.downloadUrl);
		values.put("thumbnail_url", task.thumbnailUrl);
		values.put("saved_path", task.savedPath);
		values.put("property", task.property);
		values.put("detail", task.detail);
		values.put("file_size", task.fileSize);
		values.put("download_time", task.downloadTime);
		values.put("state", task.state);
		values.put("progress", task.progress);
		values.put("res_type", task.resType);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The id the theme got when installed, or null when it is not. */
	public String getLocalThemeId(String themeId) {
		DownloadTask task = getTask(themeId);
		return task == null ? null : task.localThemeId;
	}

	/** Where the finished download of the theme called themeName is saved, or null. */
	public String findPath(Context context, String themeName) {
		ArrayList<DownloadTask> tasks = query("name = ? AND state = 3", new String[] { String.valueOf(themeName) });
		return tasks.isEmpty() ? null : tasks.get(0).savedPath;
	}

	/** Where the finished download of the theme is saved, or null. */
	public String getInstalledPath(Context context, String themeId) {
		DownloadTask task = getTask(themeId);
		return task == null || task.state != 3 ? null : task.savedPath;
	}

	private ArrayList<DownloadTask> query(String where, String[] args) {
		ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, null);
		try {
			while (c.moveToNext()) {
				DownloadTask t = new DownloadTask();
				t.themeId = c.getString(0);
				t.localThemeId = c.getString(1);
				t.name = c.getString(2);
				t.version = c.getString(3);
				t.downloadUrl = c.getString(4);
				t.thumbnailUrl = c.getString(5);
				t.savedPath = c.getString(6);
				t.property = c.getString(7);
				t.detail = c.getString(8);
				t.fileSize = c.getString(9);
				t.downloadTime = c.getString(10);
				t.state = c.getInt(11);
				t.progress = c.getInt(12);
				t.resType = c.getInt(13);
				tasks.add(t);
			}
		} finally {
			c.close();
		}
		return tasks;
	}
}
