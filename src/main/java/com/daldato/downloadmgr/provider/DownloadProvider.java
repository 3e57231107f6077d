package com.daldato.downloadmgr.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * The downloads table (downloads.db). Uris: content://AUTHORITY/downloads and .../downloads/ID;
 * selections and their arguments are handed to SQLite as given. DownloadHelper reads and writes
 * the same database in process through {@link #openDatabase(Context)}.
 */
public class DownloadProvider extends ContentProvider {
    public static final String TABLE = "downloads";

    private static Database database;

    /** The one open database of this process. */
    public static synchronized SQLiteDatabase openDatabase(Context context) {
        if (database == null) {
            database = new Database(context.getApplicationContext());
        }
        return database.getWritableDatabase();
    }

    static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, "downloads.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                    + " category TEXT, title TEXT, extra TEXT, path TEXT, hidden INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT 1, current_bytes INTEGER DEFAULT 0, total_bytes INTEGER DEFAULT 0)");
            addRecordColumns(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                addRecordColumns(db);
            }
        }

        /** What the download service records of a download: who asked for it, its kind, and the app it holds. */
        private static void addRecordColumns(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE downloads ADD COLUMN source TEXT");
            db.execSQL("ALTER TABLE downloads ADD COLUMN download_type INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE downloads ADD COLUMN package TEXT");
            db.execSQL("ALTER TABLE downloads ADD COLUMN version INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE downloads ADD COLUMN icon_path TEXT");
            db.execSQL("ALTER TABLE downloads ADD COLUMN parse_state INTEGER DEFAULT 1");
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        return openDatabase(getContext());
    }

    /** Returns the row id of .../downloads/ID, -1 for .../downloads; anything else is refused. */
    private static long rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1 && TABLE.equals(segments.get(0))) {
            return -1;
        }
        if (segments.size() == 2 && TABLE.equals(segments.get(0))) {
            return Long.parseLong(segments.get(1));
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    private static String where(long id, String selection) {
        if (id < 0) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** The row id, when the uri names one, goes first, as the argument of "_id = ?". */
    private static String[] args(long id, String[] selectionArgs) {
        if (id < 0) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = String.valueOf(id);
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        long id = rowId(uri);
        Cursor cursor = db().query(TABLE, projection, where(id, selection), args(id, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return rowId(uri) < 0 ? "vnd.android.cursor.dir/download" : "vnd.android.cursor.item/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rowId(uri);
        long id = db().insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = rowId(uri);
        int count = db().delete(TABLE, where(id, selection), args(id, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long id = rowId(uri);
        int count = db().update(TABLE, values, where(id, selection), args(id, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
