package com.daldato.stat.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Small helpers over a counter table: id column, key b, counter c and time d. */
public final class DbUtils {
    private DbUtils() {
    }

    /** Creates the table, with idColumn as its key, when it is missing (e.g. after a wipe). */
    public static void checkTable(Context context, SQLiteDatabase db, String table, String idColumn) {
        Cursor c = db.query("sqlite_master", new String[] { "name" }, "type='table' and name=?",
                new String[] { table }, null, null, null);
        try {
            if (c.getCount() > 0) {
                return;
            }
        } finally {
            c.close();
        }
        db.execSQL("CREATE TABLE " + table + " (" + idColumn
                + " INTEGER PRIMARY KEY AUTOINCREMENT, b TEXT, c INTEGER, d INTEGER)");
    }

    /** The column's value in the first row whose keyColumn is key, 0 when there is none. */
    public static long queryLong(SQLiteDatabase db, String table, String column, String keyColumn,
            String key) {
        Cursor c = db.query(table, new String[] { column }, keyColumn + "=?", new String[] { key },
                null, null, null, "1");
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    public static int updateValue(SQLiteDatabase db, String table, String column, String value,
            String keyColumn, String key) {
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        return db.update(table, cv, keyColumn + "=?", new String[] { key });
    }
}
