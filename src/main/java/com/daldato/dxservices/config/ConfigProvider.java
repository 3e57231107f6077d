package com.daldato.dxservices.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.dxservices.config.domain.DbHelper;

/**
 * Reads the synced configuration (tables entry, version, resource and update_log of DbHelper),
 * the table named by the uri's last path segment; the data is written only by the sync itself.
 */
public class ConfigProvider extends ContentProvider {
    private static final String[] TABLES = { "entry", "version", "resource", "update_log" };

    private DbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new DbHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String name = uri.getLastPathSegment();
        for (String table : TABLES) {
            if (table.equals(name)) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mDbHelper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.daldato.config." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
