/*
 * A content provider that maps each URI onto a database table through QueryParams and runs query,
 * insert, bulk insert, update and delete on the database from ThemeHandler. Each write that
 * changes rows notifies observers of the URI, unless the URI carries a notify parameter set to
 * anything but true, and query cursors register for those notifications. The static arrays list
 * activity and package names of dialer, messaging and contacts apps for other code; buildSelection
 * builds OR clauses over integer values.
 */
package com.daldato.launcher2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * LaunchersettingsProvider for dxhome.
 * 
 */
public class DXHomeLauncherProvider extends ContentProvider {
    /** 部分第三方拨号盘的ActivityName。*/
    public static final String[] dialerActivities = {
            "com.sec.android.app.contacts.DialerEntryActivity",
            "com.yulong.android.contacts.dial.DialActivity"
    };
    /** 部分第三方短信的ActivityName。*/
    public static final String[] mmsActivities = {
            "com.android.mms.ui.ControlCascadesActivity"
    };
    /** 部分第三方通讯录的ActivityName。*/
    public static final String[] contactActivities = {
            "com.sec.android.app.contacts.PhoneBookTopMenuActivity",
            "com.yulong.android.contacts.tat.ContactsActivity"
    };

    /** 部分第三方拨号盘的package。*/
    public static final String[] dialerPackages = {
            "com.android.contacts",
            "com.yulong.android.contacts.dial"
    };
    /** 部分第三方短信的package。*/
    public static final String[] mmsPackages = {
            "com.android.mms"
    };
    /** 部分第三方通讯录的package。*/
    public static final String[] contactPackages = {
            "com.android.contacts",
            "com.yulong.android.contacts"
    };

    /**
     * Created in onCreate; every operation opens its database through getWritableDatabase, reads
     * included.
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * 重置AppWidget记录用的Uri
     */
    public static final Uri appWidgetResetUri =
            Uri.parse("content://com.daldato.dxhome.settings/appWidgetReset");


    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the helper opens the database lazily on first
        // use.
        dbHelper = new ThemeHandler(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        QueryParams params = new QueryParams(uri, null, null);
        // A URI whose parsed selection is empty gets a directory type, otherwise an item type,
        // both suffixed with the table name.
        return TextUtils.isEmpty(params.selection) ? "vnd.android.cursor.dir/" + params.table
                : "vnd.android.cursor.item/" + params.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        QueryParams params = new QueryParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(params.table);

        Cursor result =
                qb.query(dbHelper.getWritableDatabase(), projection, params.selection, params.args,
                        null, null,
                        sortOrder);
        // Binds the cursor to the request URI, so a notifyChange2 on the same URI tells cursor
        // users the data changed.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        QueryParams params = new QueryParams(uri);
        long rowId = dbHelper.getWritableDatabase().insert(params.table, null, initialValues);
        // SQLite insert returns -1 on failure; this also treats 0 as failure and returns null
        // without notifying.
        if (rowId <= 0) {
            return null;
        }
        // The new row id is appended to the request URI, so observers are notified with the row
        // URI, e.g. ending in /7 for row 7.
        uri = ContentUris.withAppendedId(uri, rowId);
        notifyChange2(uri);
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        QueryParams params = new QueryParams(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go in one transaction, so either every value set is stored or none is.
        db.beginTransaction();
        try {
            int numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                // On the first failed row the method returns 0 before setTransactionSuccessful, so
                // the finally block rolls back the earlier rows and no notification is sent.
                if (db.insert(params.table, null, values[i]) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // One notification covers the whole batch, on the table URI rather than per row.
        notifyChange2(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        QueryParams params = new QueryParams(uri, where, whereArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = db.delete(params.table, params.selection, params.args);
        // Observers are told only when at least one row was deleted.
        if (count > 0) {
            notifyChange2(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams params = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = db.update(params.table, values, params.selection, params.args);
        if (count > 0) {
            notifyChange2(uri);
        }

        return count;
    }

    private void notifyChange2(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // A missing notify parameter counts as true; any other value, such as false, suppresses
        // the notification.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Joins one equality test per value with OR, walking the array from last to first: selection
     * screen with values {1, 2, 3} gives screen=3 OR screen=2 OR screen=1, and an empty array
     * gives an empty string. Values are appended as literals, not as bound arguments.
     */
    static String buildSelection(String selection, int[] values) {
        StringBuilder sb = new StringBuilder();

        int len = values.length;
        for (int i = len - 1; i >= 0; i--) {
            sb.append(selection).append("=").append(values[i]);
            if (i > 0) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }
}
