package com.daldato.launcher.exported;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Routes FeedBackProvider's uris (content://AUTHORITY/topics, /messages and /TABLE/ROWID) to their
 * table. A row uri limits the work to that row.
 */
public class FeedbackTableRouter {

    public static final String AUTHORITY = "com.daldato.dxhome.feedback";
    public static final String TOPICS = "topics";
    public static final String MESSAGES = "messages";
    public static final Uri TOPICS_URI = Uri.parse("content://" + AUTHORITY + "/" + TOPICS);
    public static final Uri MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + MESSAGES);

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(AUTHORITY, TOPICS, 0);
        MATCHER.addURI(AUTHORITY, TOPICS + "/#", 1);
        MATCHER.addURI(AUTHORITY, MESSAGES, 2);
        MATCHER.addURI(AUTHORITY, MESSAGES + "/#", 3);
    }

    public static Table getTable(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return new Table(match < 2 ? TOPICS : MESSAGES, match % 2 == 1);
    }

    public static String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            return null;
        }
        String name = match < 2 ? TOPICS : MESSAGES;
        return (match % 2 == 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + "vnd.daldato.feedback." + name;
    }

    public static class Table {
        private final String name;
        private final boolean row;

        Table(String name, boolean row) {
            this.name = name;
            this.row = row;
        }

        private String where(Uri uri, String selection) {
            if (!row) {
                return selection;
            }
            String byId = "_id=" + ContentUris.parseId(uri);
            return selection == null || selection.length() == 0 ? byId : byId + " AND (" + selection + ")";
        }

        public Uri insert(Uri uri, ContentValues values, SQLiteDatabase db) {
            long id = db.insert(name, null, values);
            return id < 0 ? null : ContentUris.withAppendedId(uri, id);
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                SQLiteQueryBuilder builder, SQLiteDatabase db) {
            builder.setTables(name);
            return builder.query(db, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, SQLiteDatabase db) {
            return db.update(name, values, where(uri, selection), selectionArgs);
        }

        public int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db) {
            return db.delete(name, where(uri, selection), selectionArgs);
        }
    }
}
