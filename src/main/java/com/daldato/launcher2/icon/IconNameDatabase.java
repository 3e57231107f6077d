/*
 * Reads icon-name remapping rows from a SQLite database at a fixed app data path into HashMaps
 * that IconCache uses to choose themed icon names. Each loader opens the database, walks every row
 * of the iconname table using its source, target and activity columns, and closes the cursor and
 * the database in finally. Any exception, such as a missing table or column, is swallowed, and the
 * entries read so far are returned.
 */
package com.daldato.launcher2.icon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class IconNameDatabase {

    /**
     * openOrCreateDatabase creates an empty file if none exists; the query then fails and the
     * loaders return an empty map.
     */
    private static SQLiteDatabase openDatabase() {
        String path = "/data/data/com.daldato.dxhome/databases/extra.db";
        return SQLiteDatabase.openOrCreateDatabase(path, null);
    }

    /**
     * Keys take three forms: the activity alone when source is 'empty', source.activity when
     * activity is non-empty, and source otherwise. Example: source 'com.a', activity 'Main',
     * target 'com.b' gives 'com.a.Main' mapped to 'com.b'. When isDxSystem is true, rows are
     * limited to one system tag and fixed entries are added.
     */
    public static HashMap loadIconNames(boolean isDxSystem) {
        final HashMap iconNameMap = new HashMap();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            if (isDxSystem) {
                cursor = db.rawQuery("select * from iconname where system = 'daldato'", null);
            } else {
                cursor = db.rawQuery("select * from iconname", null);
            }
            // Skips the loop for an empty result.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int sourceIndex = cursor.getColumnIndexOrThrow("source");
                int targetIndex = cursor.getColumnIndexOrThrow("target");
                int activityIndex = cursor.getColumnIndexOrThrow("activity");

                do {
                    String src = cursor.getString(sourceIndex);
                    String dest = cursor.getString(targetIndex);
                    String activityname = cursor.getString(activityIndex);
                    // An activity-only key matches loadEntry's class-name lookup.
                    if (activityname != null && src != null && dest != null && "empty".equals(src.trim())) {
                        iconNameMap.put(activityname.trim(), dest.trim());
                    } else if (activityname != null && src != null && dest != null && !"".equals(activityname)) {
                        iconNameMap.put(src.trim() + "." + activityname.trim(), dest.trim());
                    } else if (src != null && dest != null) {
                        iconNameMap.put(src.trim(), dest.trim());
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // SQLiteException or others
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Forces these three activities to 'empty', so loadEntry uses their class name as the icon
        // name, and maps three other activities onto those names, e.g. DialtactsSmsEntryActivity
        // to com.android.mms.
        if (iconNameMap != null && isDxSystem) {
            iconNameMap.remove("com.android.contacts.DialtactsActivity");
            iconNameMap.remove("com.android.contacts.DialtactsContactsEntryActivity");
            iconNameMap.remove("com.android.mms.ui.ConversationList");

            iconNameMap.put("com.android.contacts.DialtactsActivity", "empty");
            iconNameMap.put("com.android.contacts.DialtactsContactsEntryActivity", "empty");
            iconNameMap.put("com.android.mms.ui.ConversationList", "empty");

            iconNameMap.put("com.daldato.contacts.DialtactsLuncherEntryActivity",
                    "com.android.contacts");
            iconNameMap.put("com.daldato.contacts.DialtactsActivity",
                    "com.android.contacts2");
            iconNameMap.put("com.daldato.contacts.DialtactsSmsEntryActivity",
                    "com.android.mms");
        }
        return iconNameMap;
    }

    /**
     * Loads only rows targeting com.android.mms or com.android.contacts2, keyed by source.activity
     * or by source alone. A null source makes trim throw, which is caught and ends the load with
     * the rows read so far.
     */
    public static HashMap loadMmsAndContactsNames() {
        final HashMap iconNameMap = new HashMap();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();

            cursor = db
                    .rawQuery(
                            "select * from iconname where target = 'com.android.mms' or target = 'com.android.contacts2'",
                            null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int sourceIndex = cursor.getColumnIndexOrThrow("source");
                int targetIndex = cursor.getColumnIndexOrThrow("target");
                int activityIndex = cursor.getColumnIndexOrThrow("activity");
                do {
                    String activity = cursor.getString(activityIndex);
                    if (activity != null && !"".equals(activity)) {
                        iconNameMap.put(cursor.getString(sourceIndex).trim() + "."
                                + activity.trim(), cursor.getString(targetIndex).trim());
                    } else {
                        iconNameMap.put(cursor.getString(sourceIndex).trim(),
                                cursor.getString(targetIndex));
                    }

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // SQLiteException or others
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return iconNameMap;
    }
}
