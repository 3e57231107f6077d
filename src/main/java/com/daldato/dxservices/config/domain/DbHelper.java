/*
 * Creates and versions the local SQLite store used by the config domain classes. It holds four
 * tables: keyed config entries, a version marker, downloaded resources tied to entries by
 * entry_id, and an update log. The nested cursor wrapper lets each domain class read a row by
 * column name, and dates are kept as millisecond longs.
 */
package com.daldato.dxservices.config.domain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Wraps a cursor to read columns by name; the cursor must be closed after using.
     */
    public static class CursorWrapper extends android.database.CursorWrapper {
        CursorWrapper(Cursor cursor) {
            super(cursor);
        }

        String getString(String columnName) {
            return getString(getColumnIndex(columnName));
        }

        long getLong(String columnName) {
            return getLong(getColumnIndex(columnName));
        }

        int getInt(String columnName) {
            return getInt(getColumnIndex(columnName));
        }

        /**
         * Dates are stored as epoch milliseconds in numeric columns, so the long read back is
         * wrapped into a Date again.
         */
        Date getDate(String columnName) {
            return new Date(getLong(getColumnIndex(columnName)));
        }
    }

    public DbHelper(Context context) {
        // The database name and schema version 1 are fixed here, and raising the version number is
        // what makes the platform call onUpgrade.
        super(context, "i", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists entry"
                + " (id integer primary key,app text,key text,value text,start numeric,end numeric,repeat text,priority integer,version integer)");

        db.execSQL("create table if not exists version"
                + " (version integer primary key,time numeric)");
        db.execSQL("create table if not exists resource"
                + " (id integer primary key,url text,file text,entry_id integer)");

        db.execSQL("create table if not exists update_log"
                + " (id integer primary key,real_time numeric,expected_time numeric)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored entry, resource row, version and log row, then rebuilds
        // the empty schema. Files on disk named by resource rows are not removed here.
        db.execSQL("DROP TABLE IF EXISTS entry");
        db.execSQL("DROP TABLE IF EXISTS version");
        db.execSQL("DROP TABLE IF EXISTS resource");
        db.execSQL("DROP TABLE IF EXISTS update_log");
        onCreate(db);
    }
}
