package com.nd.hilauncherdev.launcher.base.db;

import android.content.Context;
import android.database.Cursor;

import com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper;

/**
 * The recommendation tables of the home screen's database (LauncherDbHelper's launcherDX.db),
 * with the prompt badges' table. Opened per use and closed by the caller.
 */
public class RecommendDbHelper {

    private final LauncherDbHelper db;

    public RecommendDbHelper(Context context) {
        db = LauncherDbHelper.open(context);
        db.execSQL("CREATE TABLE IF NOT EXISTS prompt (key TEXT PRIMARY KEY, type INTEGER,"
                + " version INTEGER, state INTEGER, minVersion INTEGER, time INTEGER)");
    }

    public Cursor query(String sql, String[] args) {
        return db.query(sql, args);
    }

    public void execSql(String sql) {
        db.execSQL(sql);
    }

    public void execSql(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /** Runs the statements in order; in one transaction when isToMerger is true. */
    public boolean execSqls(String[] sqls, boolean isToMerger) {
        return db.execBatchSQL(sqls, isToMerger);
    }

    public void close() {
        db.close();
    }
}
