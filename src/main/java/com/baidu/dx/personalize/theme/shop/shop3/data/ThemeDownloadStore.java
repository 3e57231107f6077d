package com.baidu.dx.personalize.theme.shop.shop3.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the list of downloaded shop resources (themes and others), one row an id.
 */
public class ThemeDownloadStore extends SQLiteOpenHelper {

	private static final String TABLE = "theme_download";
	private static final String[] COLUMNS = { "theme_id", "title", "author", "size", "thumbnail_url",
			"file_path", "type" };

	private static ThemeDownloadStore instance;

	public static synchronized ThemeDownloadStore getInstance(Context context) {
		if (instance == null)
			instance = new ThemeDownloadStore(context.getApplicationContext());
		return instance;
	}

	private ThemeDownloadStore(Context context) {
		super(context, "theme_download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (theme_id TEXT PRIMARY KEY, title TEXT, author TEXT,"
				+ " size INTEGER, thumbnail_url TEXT, file_path TEXT, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds the download, or replaces the one with its id. */
	public void save(ThemeDownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("theme_id", info.themeId);
		values.put("title", info.title);
		values.put("author", info.author);
		values.put("size", info.size);
		values.put("thumbnail_url", info.thumbnailUrl);
		values.put("file_path", info.filePath);
		values.put("type", info.type);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(ThemeDownloadInfo info) {
		getWritableDatabase().delete(TABLE, "theme_id = ?", new String[] { String.valueOf(info.themeId) });
	}

	/** The downloads of the type, in the order they were saved. */
	public ArrayList<ThemeDownloadInfo> queryByType(long type) {
		ArrayList<ThemeDownloadInfo> list = new ArrayList<ThemeDownloadInfo>();
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "type = ?", new String[] { String.valueOf(type) },
				null, null, null);
		try {
			while (c.moveToNext()) {
				ThemeDownloadInfo info = new ThemeDownloadInfo();
				info.themeId = c.getString(0);
				info.title = c.getString(1);
				info.author = c.getString(2);
				info.size = c.getInt(3);
				info.thumbnailUrl = c.getString(4);
				info.filePath = c.getString(5);
				info.type = c.getInt(6);
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
