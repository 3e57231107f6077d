package com.nd.hilauncherdev.launcher.model;

import android.appwidget.AppWidgetHost;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.hilauncherdev.launcher.LauncherContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the launcher's tables (content://AUTHORITY/table[/id]) from the database of the helper
 * that the subclass creates. A change is announced unless the uri says notify=false.
 */
public abstract class BaseLauncherProvider extends ContentProvider {

    public static final String TABLE_FAVORITES = LauncherContent.TABLE_FAVORITES;

    /** The favorites table's columns; the first %s is the table's name, the second extra columns. */
    public static final String createTableTemplate = "CREATE TABLE %s (_id INTEGER PRIMARY KEY,title TEXT,"
            + "intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,"
            + "spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,"
            + "iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER%s);";

    /** BaseLauncher's widget host id. */
    private static final int APPWIDGET_HOST_ID = 1024;

    protected BaseDatabaseHelper dbHelper;

    public abstract BaseDatabaseHelper createDatabaseHelper();

    /** The favorites table. */
    public static Uri getContentUri() {
        return LauncherContent.getFavoritesUri();
    }

    /** Announced when the widgets' records are reset. */
    public static Uri getWidgetContentUri() {
        return Uri.parse("content://" + LauncherContent.AUTHORITY + "/appWidgetReset");
    }

    @Override
    public boolean onCreate() {
        dbHelper = createDatabaseHelper();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return (segments.size() == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + segments.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uri.getPathSegments().get(0));
        Cursor result = qb.query(dbHelper.getWritableDatabase(), projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
        if (rowId <= 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(uri, rowId);
        notifyChange(row);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(uri.getPathSegments().get(0), where(uri, selection),
                args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
                where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /** A row uri (table/id) narrows the selection to that row's _id. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        all[0] = uri.getPathSegments().get(1);
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, n);
        }
        return all;
    }

    /** Told when the database is opened at a newer version, with the version it had. */
    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int currentVersion);
    }

    /**
     * Creates the table from the given SQL, runs the registered upgrade handlers on an upgrade and
     * fills an empty table with the default items.
     */
    public abstract static class BaseDatabaseHelper extends SQLiteOpenHelper {

        private final List<UpgradeListener> upgradeHandlers = new ArrayList<UpgradeListener>();
        private String createTableSql;
        private final AppWidgetHost appWidgetHost;

        public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            appWidgetHost = new AppWidgetHost(context, APPWIDGET_HOST_ID);
        }

        public void setCreateTableSql(String sql) {
            createTableSql = sql;
        }

        public void addUpgradeHandler(UpgradeListener handler) {
            upgradeHandlers.add(handler);
        }

        /** The launcher's widget host (BaseLauncher's id), which the default layout's widgets are bound to. */
        public AppWidgetHost getAppWidgetHost() {
            return appWidgetHost;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
            checkDefaultItems(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (UpgradeListener handler : upgradeHandlers) {
                handler.onUpgrade(db, oldVersion);
            }
        }

        /** Fills the table with the default items when it is empty. */
        public abstract void checkDefaultItems(SQLiteDatabase db);
    }
}
