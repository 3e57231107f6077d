/*
 * Exposes LauncherDatabase through the ContentProvider interface. Every query, insert, bulk
 * insert, update, delete and getType call is passed unchanged to the database instance, which is
 * fetched the first time any of them runs.
 */
package com.daldato.launcher.style.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.launcher.exported.LauncherDatabase;

/**
 * A wrapper of ContentProvider for {@link com.daldato.launcher.exported.LauncherDatabase}.
 */
public class LauncherProvider extends ContentProvider {
    private LauncherDatabase launcherDb;

    /**
     * Returns true without touching the database, so the provider can be created before the
     * application has made the LauncherDatabase.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Caches the singleton in a field after the first lookup. If getInstance returns null,
     * createInstance is called and getInstance is asked again, so later calls skip both steps.
     */
    private LauncherDatabase getLauncherDb() {
        if (launcherDb == null) {
            launcherDb = LauncherDatabase.getInstance();
            if (launcherDb == null) {
                LauncherDatabase.createInstance();
                launcherDb = LauncherDatabase.getInstance();
            }
        }
        return launcherDb;
    }

    @Override
    public String getType(Uri uri) {
        return getLauncherDb().getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return getLauncherDb().insert(uri, contentValues);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        return getLauncherDb().bulkInsert(uri, valuesArray);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        return getLauncherDb().delete(uri, where, args);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] args) {
        return getLauncherDb().update(uri, contentValues, where, args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] args, String orderBy) {
        return getLauncherDb().query(uri, projection, where, args, orderBy);
    }

}
