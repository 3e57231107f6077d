package com.nd.hilauncherdev.launcher.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.LauncherProvider;

/**
 * The home screen's database (launcherDX.db, kept by LauncherProvider.DatabaseHelper) for the
 * tables other modules keep in it (preinstalled recommendations, dock recommendations, default
 * apps). Opened per use and closed by the caller.
 */
public class LauncherDbHelper {

    private final LauncherProvider.DatabaseHelper helper;
    private final SQLiteDatabase db;

    private LauncherDbHelper(Context context) {
        helper = new LauncherProvider.DatabaseHelper(context.getApplicationContext());
        db = helper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " packageName TEXT, mainActivity TEXT, applicationName TEXT, applicationEnName TEXT,"
                + " applicationIcon TEXT, apkPath TEXT, apkPathSrc TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS app_default_launcher (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " app_intent TEXT, app_pkg TEXT, app_cls TEXT)");
    }

    public static LauncherDbHelper open(Context context) {
        return new LauncherDbHelper(context);
    }

    public Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }

    public Cursor query(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /** Runs the statements in order, in one transaction when transaction is true; false on failure. */
    public boolean execBatchSQL(String[] sqls, boolean transaction) {
        if (transaction)
            db.beginTransaction();
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            if (transaction)
                db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (transaction)
                db.endTransaction();
        }
    }

    public void close() {
        helper.close();
    }
}
