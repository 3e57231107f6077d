package com.nd.hilauncherdev.launcher.support;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The databases the launcher's modules keep beside the home screen's own: each module registers
 * its schema (the drawer's app.db) or its open helper (the themes) at start.
 */
public class LauncherSupportHelper {

    /** A database's schema: its version, how it is created and how older versions are brought up to date. */
    public interface UpgradeListener {
        int getVersion();

        void onCreate(SQLiteDatabase db);

        void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final LauncherSupportHelper instance = new LauncherSupportHelper();

    private UpgradeListener dbHelper;
    private SQLiteOpenHelper themeHelper;

    public static LauncherSupportHelper getInstance() {
        return instance;
    }

    public void registerDbHelper(UpgradeListener helper) {
        dbHelper = helper;
    }

    public UpgradeListener getDbHelper() {
        return dbHelper;
    }

    public void registerThemeHelper(SQLiteOpenHelper helper) {
        themeHelper = helper;
    }

    public SQLiteOpenHelper getThemeHelper() {
        return themeHelper;
    }
}
