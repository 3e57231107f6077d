package com.nd.hilauncherdev.theme.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The theme shop's own database: for now the keywords searched in the shop
 * (ThemeSearchEntryHistory). One instance a process; close() only closes the connection, the next
 * call opens it again. Values go in as bind arguments.
 */
public class ThemeDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "theme_shop.db";
	private static final int DB_VERSION = 1;
	private static ThemeDatabaseHelper instance;

	private ThemeDatabaseHelper(Context context) {
		super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null,
				DB_VERSION);
	}

	public static synchronized ThemeDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeDatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS 'ThemeSearchEntryHistory'"
				+ " ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'entryName' varchar(100), 'searchTime' INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/** The rows of the query, the ? in it bound to args. */
	public Cursor query(String sql, String... args) {
		return getReadableDatabase().rawQuery(sql, args);
	}

	/** Runs the statement, the ? in it bound to args; false when it fails. */
	public boolean execSQL(String sql, Object... args) {
		try {
			getWritableDatabase().execSQL(sql, args);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
