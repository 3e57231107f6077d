/*
 * Callback through which WorkspaceXmlParser stores each default-workspace element; every true
 * result adds one to the parser's returned count.
 */
package com.daldato.launcher2.config;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

public interface WorkspaceWriter {
    /**
     * Called after any exception during parsing, before the parser returns -2; its result is
     * ignored.
     */
    public boolean rollback(SQLiteDatabase db);
    public boolean insertClock(SQLiteDatabase db, ContentValues values);
    public boolean insertFavorite(SQLiteDatabase db, ContentValues values, String packageName, String className, PackageManager pm, Intent mainIntent);
    public boolean insertSearch(SQLiteDatabase db, ContentValues values);
    public boolean insertDxWidget(SQLiteDatabase db, ContentValues values, int widgetId, int spanX, int spanY);
    public boolean insertAppWidget(SQLiteDatabase db, ContentValues values, String packageName, String className, int spanX, int spanY, PackageManager pm);
    public boolean insertShortcut(SQLiteDatabase db, ContentValues values, String action, String type, int spanX, int spanY, String uri);
    /**
     * Argument order differs from insertShortcut: the PackageManager comes first and the uri comes
     * before action and type.
     */
    public boolean insertDxShortcut(PackageManager pm, SQLiteDatabase db, ContentValues values, String uri, String action, String type);
}
