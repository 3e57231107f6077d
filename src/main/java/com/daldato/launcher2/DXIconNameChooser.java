/*
 * Loads icon renaming rules from the iconname table of a SQLite database at a fixed path into maps
 * from a source key to a target string. Each static method opens its own connection, reads every
 * row with the same key-building logic, and closes the cursor and database in finally.
 */
package com.daldato.launcher2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class DXIconNameChooser {
    public DXIconNameChooser() {
    }

    /**
     * Creates an empty database if the file is absent. The query then throws on the missing table,
     * and the caller returns an empty map.
     */
    private static SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openOrCreateDatabase("/data/data/com.daldato.dxhome/databases/extra.db", null);
    }

    public static HashMap<String, String> getAllIconName() {
        HashMap hm = new HashMap();

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = openDatabase();
            String sql = "select * from iconname";
            c = db.rawQuery(sql, null);
            // Missing source, target or activity columns throw. The silent catch then returns
            // whatever rows were already put, which here is none.
            if (c.getCount() > 0 && c.moveToFirst()) {
                int sourceIndex = c.getColumnIndexOrThrow("source");
                int targetIndex = c.getColumnIndexOrThrow("target");
                int sourceActivityIndex = c.getColumnIndexOrThrow("activity");
                do {
                    String source = c.getString(sourceActivityIndex);
                    // The key is the trimmed source, e.g. "a.b". With activity "Main" it becomes
                    // "a.b.Main", and only then is the target trimmed. When keys repeat, the last
                    // row wins.
                    if ((source == null) || "".equals(source)) {
                        hm.put(c.getString(sourceIndex).trim(), c.getString(targetIndex));
                    } else {
                        hm.put(c.getString(sourceIndex).trim() + "." + source.trim(),
                                c.getString(targetIndex).trim());
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        return hm;
    }

    public static HashMap<String, String> getPhoneMms() {
        HashMap hm = new HashMap();

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = openDatabase();
            // Uses the same row mapping as getAllIconName, limited to rows whose target is one of
            // two package names.
            String sql = "select * from iconname where target = 'com.android.mms' or target = 'com.android.contacts2'";
            c = db.rawQuery(sql, null);
            if (c.getCount() > 0 && c.moveToFirst()) {
                int sourceIndex = c.getColumnIndexOrThrow("source");
                int targetIndex = c.getColumnIndexOrThrow("target");
                int sourceActivityIndex = c.getColumnIndexOrThrow("activity");
                do {
                    String source = c.getString(sourceActivityIndex);
                    if ((source == null) || "".equals(source)) {
                        hm.put(c.getString(sourceIndex).trim(), c.getString(targetIndex));
                    } else {
                        hm.put(c.getString(sourceIndex).trim() + "." + source.trim(),
                                c.getString(targetIndex).trim());
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (c != null) c.close();
            if (db != null) db.close();
        }
        return hm;
    }
}
