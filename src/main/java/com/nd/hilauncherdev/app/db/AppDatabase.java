package com.nd.hilauncherdev.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The drawer's database ("app.db": AppTable, RecommendApp, AppUpgradeTable...), its schema kept by
 * AppDatabaseHelper. Opened per use and closed by the caller.
 */
public class AppDatabase {
    private static final AppDatabaseHelper SCHEMA = new AppDatabaseHelper();

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context.getApplicationContext(), "app.db", null, SCHEMA.getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SCHEMA.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            SCHEMA.upgrade(db, oldVersion, newVersion);
        }
    }

    private final OpenHelper helper;
    private final SQLiteDatabase db;

    private AppDatabase(Context context) {
        helper = new OpenHelper(context);
        db = helper.getWritableDatabase();
    }

    public static AppDatabase open(Context context) {
        return new AppDatabase(context);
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

    /** Runs the statements in order; in one transaction (all or none) when transaction is true. */
    public boolean execBatchSQL(String[] sqls, boolean transaction) {
        if (transaction) {
            db.beginTransaction();
        }
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            if (transaction) {
                db.setTransactionSuccessful();
            }
            return true;
        } finally {
            if (transaction) {
                db.endTransaction();
            }
        }
    }

    /** Inserts the row; throws when it can't be written. */
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public long add(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return db.update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return db.delete(table, where, args);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        helper.close();
    }
}
