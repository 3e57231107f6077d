package com.nd.hilauncherdev.theme.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The installed themes (table Theme): one row a theme, a series (type 3) or a theme of a series
 * (ID_FLAG the series id; "-1" for a theme in no series). One instance a process; close() only
 * closes the connection, the next call opens it again. Values go in as bind arguments.
 */
public class ThemeDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "themes.db";
    private static final int DB_VERSION = 1;
    private static ThemeDatabase instance;

    private ThemeDatabase(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null,
                DB_VERSION);
    }

    public static synchronized ThemeDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS 'Theme' ('ID' varchar(100) PRIMARY KEY, 'NAME' varchar(100),"
                + " 'EN_NAME' varchar(100), 'DESC' text, 'EN_DESC' text, 'Version' varchar(20), 'type' INTEGER,"
                + " 'pandaflag' INTEGER, 'versioncode' INTEGER, 'base_density' REAL, 'ID_FLAG' text DEFAULT '-1',"
                + " 'PATH' varchar(200), 'install_time' INTEGER, 'use_time' INTEGER, 'use_count' INTEGER,"
                + " 'support_v6' INTEGER, 'guarded' INTEGER, 'guarded_version' INTEGER, 'res_type' INTEGER,"
                + " 'launcher_min_version' INTEGER)");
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
