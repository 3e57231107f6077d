package com.daldato.launcher.exported;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;

import java.util.List;

/**
 * The launcher's item database (table "favorites", the program's columns), addressed by uris of
 * the form content://authority/table[/id]. One instance a process.
 */
public class LauncherDatabase {

    public static final String TABLE_FAVORITES = "favorites";

    private static LauncherDatabase instance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private boolean resumed;

    private LauncherDatabase(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "style_launcher.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(String.format(BaseLauncherProvider.createTableTemplate, TABLE_FAVORITES, ""));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized LauncherDatabase getInstance() {
        return instance;
    }

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new LauncherDatabase(LauncherConfig.getContext());
        }
    }

    /** Opens the database ahead of the first query. */
    public void open() {
        helper.getWritableDatabase();
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    /** Rows keep their places across a rotation; nothing to redo. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return (segments.size() == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + segments.get(0);
    }

    public Cursor query(Uri uri, String[] projection, String where, String[] args, String orderBy) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uri.getPathSegments().get(0));
        Cursor result = qb.query(helper.getWritableDatabase(), projection, where(uri, where), args(uri, args),
                null, null, orderBy);
        result.setNotificationUri(context.getContentResolver(), uri);
        return result;
    }

    public Uri insert(Uri uri, ContentValues values) {
        long rowId = helper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
        if (rowId <= 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(uri, rowId);
        context.getContentResolver().notifyChange(row, null);
        return row;
    }

    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = uri.getPathSegments().get(0);
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                if (db.insert(table, null, values) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    public int delete(Uri uri, String where, String[] args) {
        int count = helper.getWritableDatabase().delete(uri.getPathSegments().get(0), where(uri, where), args(uri, args));
        if (count > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    public int update(Uri uri, ContentValues values, String where, String[] args) {
        int count = helper.getWritableDatabase().update(uri.getPathSegments().get(0), values, where(uri, where),
                args(uri, args));
        if (count > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** A row uri (table/id) narrows the selection to that row's _id. */
    private static String where(Uri uri, String where) {
        if (uri.getPathSegments().size() < 2) {
            return where;
        }
        return TextUtils.isEmpty(where) ? "_id=?" : "_id=? AND (" + where + ")";
    }

    private static String[] args(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 2) {
            return args;
        }
        int n = args == null ? 0 : args.length;
        String[] all = new String[n + 1];
        all[0] = uri.getPathSegments().get(1);
        if (n > 0) {
            System.arraycopy(args, 0, all, 1, n);
        }
        return all;
    }
}
