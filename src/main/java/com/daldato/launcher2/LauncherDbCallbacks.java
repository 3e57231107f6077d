/*
 * Implements WorkspaceWriter by forwarding each insert request for workspace items to the matching
 * FavoritesLoader static helper. Where a helper needs a Context, it supplies the one it was built
 * with. Each method returns the helper's boolean result unchanged, except insertAppWidget, which
 * first checks its names. rollback clears the favorites in the given database through
 * FavoritesLoader.clearFavorites.
 */
package com.daldato.launcher2;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.daldato.launcher2.config.WorkspaceWriter;

final class LauncherDbCallbacks implements WorkspaceWriter {

    LauncherDbCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public boolean insertShortcut(SQLiteDatabase wd, ContentValues data, String packageName,
                    String className, int value, int amount, String intent) {
        // Argument order differs from this method's: value, amount and intent are passed before
        // the package and class names.
        return FavoritesLoader.addResourceShortcut(context,
                        wd,
                        data,
                        value,
                        amount,
                        intent,
                        packageName,
                        className);
    }

    @Override
    public boolean insertSearch(SQLiteDatabase wd, ContentValues item) {
        return FavoritesLoader.addSearchWidget(context,
                        wd,
                        item);
    }

    @Override
    public boolean insertDxWidget(SQLiteDatabase wd, ContentValues data, int itemIndex,
                    int spanX, int spanY) {
        return FavoritesLoader.addWidgetItem(context,
                        wd,
                        data,
                        itemIndex,
                        spanX,
                        spanY);
    }

    @Override
    public boolean insertDxShortcut(PackageManager tab, SQLiteDatabase wd, ContentValues data,
                    String packageName, String className, String intent) {
        // Needs no Context; the PackageManager passed in as tab is handed through instead.
        return FavoritesLoader.addIntentShortcut(tab,
                        wd,
                        data,
                        packageName,
                        className,
                        intent);
    }

    @Override
    public boolean insertClock(SQLiteDatabase wd, ContentValues data) {
        return FavoritesLoader.addClockWidget(context,
                        wd,
                        data);
    }

    @Override
    public boolean insertAppWidget(SQLiteDatabase wd, ContentValues data, String packageName,
                    String className, int spanX, int spanY, PackageManager tab) {
        // A missing package or class name means no provider component can be built, so the widget
        // is reported as not inserted without touching the database.
        if (packageName == null || className == null) {
            return false;
        }

        ComponentName provider = new ComponentName(packageName, className);

        // The provider ComponentName replaces the separate names, and the PackageManager argument
        // is not passed on.
        return FavoritesLoader.bindAppWidget(context,
                        wd,
                        data,
                        provider,
                        spanX,
                        spanY);
    }

    @Override
    public boolean insertFavorite(SQLiteDatabase wd, ContentValues data, String packageName,
                    String className, PackageManager tab, Intent value) {
        // Also takes no Context; the helper receives the PackageManager and the Intent value
        // alongside the names.
        return FavoritesLoader.addFavoriteIfFree(wd,
                        data,
                        packageName,
                        className,
                        tab,
                        value);
    }

    @Override
    public boolean rollback(SQLiteDatabase wd) {
        return FavoritesLoader.clearFavorites(wd);
    }

    final Context context;
}
