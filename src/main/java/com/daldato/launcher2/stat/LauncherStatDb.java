/*
 * Keeps per-package click counters in the applications provider and turns launcher favorites rows
 * into text for stats. recordClick reads a package's row and rewrites it with one counter raised,
 * or inserts a row on the first click. markInstalledByPrefix sets the installed flag on every row
 * whose name starts with a prefix. getItemInfoList builds one comma-separated string per favorites
 * row. Each method uses the no-notify URIs, logs and swallows provider errors, and closes its
 * cursor in finally.
 */
package com.daldato.launcher2.stat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.daldato.launcher2.preference.ApplicationsContract;
import com.daldato.launcher2.preference.FavoritesContract;

import java.util.ArrayList;

/**
 * A utility class to manage data related to Launcher's stat feature.
 * It keeps every application's click count in desktop, in drawer and
 * in drawer list.
 */
public class LauncherStatDb {

    /**
     * Record application's click in desktop, in drawer or in drawer list to db.
     * Click region: 1 = desktop, 2 = drawer, 3 = drawer list.
     */
    public static void recordClick(Context context, int clickRegion, String packageName) {
        // Runs before the try block, so an exception thrown here is not caught and no database
        // write happens.
        StatManager.reportAction(packageName, clickRegion);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Matches the row by exact package name; a null cursor from the resolver makes the
            // next line throw, which the catch below only logs.
            cursor = resolver.query(ApplicationsContract.CONTENT_URI_NO_NOTIFY, null, " name=?",
                    new String[] {
                        packageName
                    }, null);
            // Only the first matching row is read, but the update below is keyed by name, so every
            // row with that name receives the same values.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow("_id");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                int inDrawerIndex = cursor
                        .getColumnIndexOrThrow("clickindrawer");
                int inDrawerListIndex = cursor
                        .getColumnIndexOrThrow("clickindrawerlist");
                int inDesktopIndex = cursor
                        .getColumnIndexOrThrow("clickindesktop");
                // All three counters are written back, not just the one that changes; for example,
                // desktop 4, drawer 2, list 0 with region 2 becomes desktop 4, drawer 3, list 0.
                ContentValues values = new ContentValues();
                values.put("_id", cursor.getInt(idIndex));
                values.put("name", cursor.getString(nameIndex));
                // A region other than 1, 2 or 3 writes no counter at all, so the update only
                // rewrites _id, name and installed.
                if (clickRegion == 1) {
                    values.put("clickindesktop",
                            cursor.getInt(inDesktopIndex) + 1);
                    values.put("clickindrawer", cursor.getInt(inDrawerIndex));
                    values.put("clickindrawerlist",
                            cursor.getInt(inDrawerListIndex));
                } else if (clickRegion == 2) {
                    values.put("clickindrawer", cursor.getInt(inDrawerIndex) + 1);
                    values.put("clickindesktop", cursor.getInt(inDesktopIndex));
                    values.put("clickindrawerlist",
                            cursor.getInt(inDrawerListIndex));
                } else if (clickRegion == 3) {
                    values.put("clickindrawer", cursor.getInt(inDrawerIndex));
                    values.put("clickindesktop", cursor.getInt(inDesktopIndex));
                    values.put("clickindrawerlist",
                            cursor.getInt(inDrawerListIndex) + 1);
                }
                // Every click, update or insert, writes installed as 0, whatever the row held
                // before.
                values.put("installed", 0);
                resolver.update(ApplicationsContract.CONTENT_URI_NO_NOTIFY, values, " name=?",
                        new String[] {
                            packageName
                        });
            } else {
                // First click for this package: the chosen region starts at 1 and the other two
                // start at 0; for an unknown region the row gets only name and installed.
                ContentValues values = new ContentValues();
                values.put("name", packageName);
                if (clickRegion == 1) {
                    values.put("clickindesktop", 1);
                    values.put("clickindrawer", 0);
                    values.put("clickindrawerlist", 0);
                } else if (clickRegion == 2) {
                    values.put("clickindesktop", 0);
                    values.put("clickindrawer", 1);
                    values.put("clickindrawerlist", 0);
                } else if (clickRegion == 3) {
                    values.put("clickindesktop", 0);
                    values.put("clickindrawer", 0);
                    values.put("clickindrawerlist", 1);
                }
                values.put("installed", 0);
                resolver.insert(ApplicationsContract.CONTENT_URI_NO_NOTIFY, values);
            }

        } catch (Exception ex) {
            // Any failure, including a missing column from getColumnIndexOrThrow, is logged and
            // dropped, and the click is not recorded.
            Log.e("ZQX", "DB Error on click stat.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets installed to 1 on every row whose name begins with prefix, copying the three counters
     * unchanged; for example, prefix "com.foo" matches both "com.foo" and "com.foobar".
     */
    public static void markInstalledByPrefix(Context context, String prefix) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The appended % makes this a LIKE prefix match rather than an exact name match.
            cursor = resolver.query(ApplicationsContract.CONTENT_URI_NO_NOTIFY, null, " name like ?",
                    new String[] {
                        prefix + "%"
                    }, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow("_id");
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                int inDrawerIndex = cursor
                        .getColumnIndexOrThrow("clickindrawer");
                int inDrawerListIndex = cursor
                        .getColumnIndexOrThrow("clickindrawerlist");
                int inDesktopIndex = cursor
                        .getColumnIndexOrThrow("clickindesktop");
                // Walks every matching row; the counters come from the same cursor row, so each
                // row keeps its own counts.
                do {
                    ContentValues values = new ContentValues();
                    values.put("_id", cursor.getInt(idIndex));
                    values.put("name", cursor.getString(nameIndex));
                    values.put("clickindesktop", cursor.getInt(inDesktopIndex));
                    values.put("clickindrawer", cursor.getInt(inDrawerIndex));
                    values.put("clickindrawerlist",
                            cursor.getInt(inDrawerListIndex));
                    values.put("installed", 1);
                    // Updates by the row's own name rather than by _id, so rows sharing a name are
                    // each rewritten once per matching row.
                    resolver.update(ApplicationsContract.CONTENT_URI_NO_NOTIFY, values, " name=?",
                            new String[] {
                                cursor.getString(nameIndex)
                            });
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("ZQX", "DB Error on click stat.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns one string per favorites row, or null when the table is empty or the query fails.
     */
    public static ArrayList getItemInfoList(Context context) {
        Cursor cursor = null;
        ArrayList _list = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Reads every favorites row with no selection or ordering, so the list follows the
            // provider's default row order.
            cursor = resolver.query(FavoritesContract.CONTENT_URI_NO_NOTIFY, null, null, null, null);
            // _list is created only here, which is why an empty table leaves it null.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                _list = new ArrayList();
                int appInent = cursor.getColumnIndexOrThrow("intent");
                int container = cursor.getColumnIndexOrThrow("container");
                int screen = cursor.getColumnIndexOrThrow("screen");
                int cellX = cursor.getColumnIndexOrThrow("cellX");
                int cellY = cursor.getColumnIndexOrThrow("cellY");
                int type = cursor.getColumnIndexOrThrow("itemType");
                int widgetId = cursor.getColumnIndexOrThrow("appWidgetId");

                // Fetched once before the loop and reused to look up widget providers for type 4
                // rows.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                do {
                    StringBuffer _buffer = new StringBuffer("");

                    try {
                        // Types 0 and 1 carry an intent URI; its component's short form becomes
                        // the first field, or "null" when the intent or its component is absent.
                        if ("0".equals(cursor.getString(type))
                                || "1".equals(cursor.getString(type))) {
                            String _intent = cursor.getString(appInent);

                            if (_intent != null) {
                                Intent intent = new Intent();
                                // parseUri can throw on a malformed URI; the inner catch turns
                                // that into a "null" first field and keeps the row.
                                intent = Intent.parseUri(_intent, 0);
                                if (intent.getComponent() != null) {
                                    _buffer.append(intent.getComponent().flattenToShortString());
                                } else {
                                    _buffer.append("null");
                                }
                            } else {
                                _buffer.append("null");
                            }
                        } else if ("4".equals(cursor.getString(type))) {
                            // If the widget id has no provider info, reading provider throws, and
                            // the inner catch writes "null" for this row.
                            AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager
                                    .getAppWidgetInfo(cursor.getInt(widgetId));
                            _buffer.append(appWidgetProviderInfo.provider.flattenToShortString());

                        } else {
                            _buffer.append("null");
                        }
                    } catch (Exception ex) {
                        Log.e("ZQX", "Get AppInfo Error", ex);
                        _buffer.append("null");
                    }
                    // Produces first,container,screen,cellX,cellY,itemType,appWidgetId; for
                    // example, a type 0 row with component "pkg/.Main" starts "pkg/.Main,"
                    // followed by the other six column values.
                    _buffer.append(",").append(cursor.getString(container)).append(",")
                            .append(cursor.getString(screen)).append(",")
                            .append(cursor.getString(cellX)).append(",")
                            .append(cursor.getString(cellY)).append(",")
                            .append(cursor.getString(type)).append(",")
                            .append(cursor.getString(widgetId));

                    // add current item info to list
                    _list.add(_buffer.toString());
                } while (cursor.moveToNext());

                // Returning here still runs the finally block, so the cursor is closed.
                return _list;
            }
        } catch (Exception ex) {
            Log.e("ZQX", "DB Error on click stat.");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return _list;
    }
}
