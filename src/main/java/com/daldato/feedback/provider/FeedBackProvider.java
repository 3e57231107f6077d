/*
 * Exposes the feedback database through Android's content provider interface. Each call resolves a
 * table handler from the URI via FeedbackTableRouter and passes it the request plus a database
 * from the shared helper that onCreate builds. Inserts and updates notify resolver observers, and
 * query cursors register for those notifications, so reading clients can refresh.
 */
package com.daldato.feedback.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.daldato.launcher.exported.FeedbackDatabaseHelper;
import com.daldato.launcher.exported.FeedbackTableRouter;

public class FeedBackProvider extends ContentProvider {
    private static final String TAG = FeedBackProvider.class.getName();
    private SQLiteOpenHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // Building an SQLiteOpenHelper does not open the database; the file is opened on the first
        // get*Database call.
        databaseHelper = new FeedbackDatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int affectedRows = FeedbackTableRouter.getTable(uri).delete(uri, selection, selectionArgs, db);

        return affectedRows;
    }

    @Override
    public String getType(Uri uri) {
        return FeedbackTableRouter.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Uri insertedUri = FeedbackTableRouter.getTable(uri).insert(uri, values, db);
        // A null result from the table handler becomes an SQLException, so callers never get a
        // null Uri back.
        if (insertedUri == null) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(insertedUri, null);
        return insertedUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A fresh builder is made per query and handed to the table handler to set up.
        SQLiteQueryBuilder dbBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor cursor = FeedbackTableRouter.getTable(uri).query(uri, projection, selection, selectionArgs, sortOrder, dbBuilder, db);
        // This lets the cursor observe later notifyChange calls on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int affectedCount = FeedbackTableRouter.getTable(uri).update(uri, values, selection, selectionArgs,
                databaseHelper.getWritableDatabase());

        // The notification is sent even when zero rows were updated.
        getContext().getContentResolver().notifyChange(uri, null);
        return affectedCount;
    }
}
