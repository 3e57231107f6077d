/*
 * Records when config was last refreshed, in a log table that updateToNow keeps to one row by
 * updating the row it finds instead of adding another. Times are stored as epoch milliseconds.
 * expectedTime is carried through saves but is only ever set by the cursor constructor.
 */
package com.daldato.dxservices.config.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class UpdateLog {

    public static final String[] COLUMNS = new String[] {
            "id", "real_time", "expected_time"
    };

    private final Long id;

    private Date realTime;

    private Date expectedTime;

    public UpdateLog(Date realTime) {
        id = null;

        this.realTime = realTime;
    }

    public UpdateLog(Cursor cursor) {
        DbHelper.CursorWrapper wrapper = new DbHelper.CursorWrapper(cursor);

        id = wrapper.getLong("id");
        realTime = wrapper.getDate("real_time");
        expectedTime = wrapper.getDate("expected_time");
    }

    public Date getRealTime() {
        return realTime;
    }

    public void setRealTime(Date realTime) {
        this.realTime = realTime;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // Null dates are stored as SQL null rather than failing on getTime.
        values.put("real_time", realTime == null ? null : realTime.getTime());
        values.put("expected_time", expectedTime == null ? null : expectedTime.getTime());

        return values;
    }

    public void saveTo(SQLiteDatabase db) {
        // A new log has no id, so it is inserted and the store assigns one through the integer
        // primary key. A log read from the store updates its own row.
        if (existsIn(db)) {
            db.update("update_log", toContentValues(), "id = ?", new String[] {
                id.toString()
            });
        } else {
            db.insert("update_log", null, toContentValues());
        }
    }

    public boolean existsIn(SQLiteDatabase db) {
        if (id == null)
            return false;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select id from update_log where id = ?", new String[] {
                id.toString()
            });

            return cursor.getCount() == 0 ? false : true;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public static UpdateLog getLastUpdateFrom(SQLiteDatabase db) {

        Cursor cursor = null;
        try {
            // No ordering is given, so this returns whichever row the query yields first, and null
            // on an empty table.
            cursor = db.query("update_log", COLUMNS, null, null, null, null, null);
            return cursor.moveToNext() ? new UpdateLog(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void updateToNow(SQLiteDatabase db) {
        UpdateLog log = getLastUpdateFrom(db);

        // The first call creates the row, and later calls overwrite its real_time with the current
        // time.
        if (log == null) {
            new UpdateLog(new Date()).saveTo(db);
        } else {
            log.setRealTime(new Date());
            log.saveTo(db);
        }
    }

    @Override
    public String toString() {
        return "UpdateLog [id=" + id + ", realTime=" + realTime + ", expectedTime="
                + expectedTime + "]";
    }
}
