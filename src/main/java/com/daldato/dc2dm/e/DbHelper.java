/*
 * Opens the local SQLite database with a registration table, indexed on API key and package name,
 * and a track table of events with a text and a numeric time column. On first creation it builds
 * the tables and then the indexes; on any upgrade to a higher version it drops both tables and
 * builds them again.
 */
package com.daldato.dc2dm.e;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        // Schema version 2: opening a database stored under a lower version runs onUpgrade.
        super(context, "dc2dm.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        createIndexes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade rebuilds the schema rather than migrating it, so every stored registration
        // and track row is lost.
        if (newVersion > oldVersion) {
            Log.i("DbHelper", "begin to update db");
            dropTables(db);
            createTables(db);
            createIndexes(db);
        }
    }

    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS registration (_id INTEGER PRIMARY KEY AUTOINCREMENT,api_key TEXT NOT NULL,pkg_name TEXT NOT NULL,valid INTEGER NOT NULL DEFAULT 1);");
        db.execSQL("CREATE TABLE IF NOT EXISTS track (_id INTEGER PRIMARY KEY AUTOINCREMENT,event TEXT NOT NULL,tm_s TEXT NOT NULL,tm_l INTEGER NOT NULL);");
    }

    /**
     * Only the registration table gets indexes; the track table has none.
     */
    public void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS registration_apikey_index ON registration (api_key);");
        db.execSQL("CREATE INDEX IF NOT EXISTS registration_pkgname_index ON registration (pkg_name);");
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS registration");
        db.execSQL("DROP TABLE IF EXISTS track");
    }
}
