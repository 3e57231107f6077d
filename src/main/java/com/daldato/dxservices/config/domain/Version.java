/*
 * Stores the config version last applied along with the time it was recorded. saveTo clears the
 * table before inserting, so it holds at most one row. getLatestIn reads the row with the highest
 * version, or returns null when none is stored.
 */
package com.daldato.dxservices.config.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Date;

public class Version {

    public static final String[] COLUMNS = new String[] {
            "version", "time"
    };

    private final Integer version;

    private final Date time;

    public Version(Integer version, Date time) {
        this.version = version;
        this.time = time;
    }

    public Version(Cursor cursor) {
        DbHelper.CursorWrapper wrapper = new DbHelper.CursorWrapper(cursor);
        version = wrapper.getInt("version");
        time = wrapper.getDate("time");
    }

    public Integer getVersion() {
        return version;
    }

    public void saveTo(SQLiteDatabase db) {
        // Deleting first keeps a single row, even when the new version equals or is lower than the
        // old one.
        db.delete("version", null, null);
        db.insert("version", null, toContentValues());
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("version", version);
        // The time must be non-null, because getTime is called on it.
        values.put("time", time.getTime());
        return values;
    }

    @Override
    public String toString() {
        return "Version [version=" + version + ", time=" + time + "]";
    }

    public static Version getLatestIn(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select " + TextUtils.join(",", COLUMNS) + " "
                    + "from version where version = (select max(version) from version)",
                    null);
            return cursor.moveToNext() ? new Version(cursor) : null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
