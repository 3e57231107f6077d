package com.daldato.dxservices.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Events of one report policy, one table named after it. Columns: a tag, b data type, c data
 * policy, d data, e day (yyyyMMdd) of the event time, f event time in seconds, h cipher key,
 * v public key version. Accumulated values (policy 1) and merged values (policy 4) keep one row a
 * tag, day and key.
 */
final class EventDatabase extends SQLiteOpenHelper {
    private final String mName;
    private final ReentrantLock mLock = new ReentrantLock();

    public EventDatabase(Context context, String name) {
        super(context, "dxevent_" + name, null, 1);
        mName = "t_" + name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + mName + " (a TEXT, b INTEGER, c INTEGER, d TEXT,"
                + " e TEXT, f INTEGER, h TEXT, v INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + mName);
        onCreate(db);
    }

    public void lock() {
        mLock.lock();
    }

    public void unlock() {
        mLock.unlock();
    }

    private static String day(Date time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(time);
    }

    public boolean add(String tag, int dataType, int dataPolicy, String data, Date time,
            String key, int publicKeyVersion) {
        ContentValues cv = new ContentValues();
        cv.put("a", tag);
        cv.put("b", dataType);
        cv.put("c", dataPolicy);
        cv.put("d", data);
        cv.put("e", day(time));
        cv.put("f", time.getTime() / 1000);
        cv.put("h", key);
        cv.put("v", publicKeyVersion);
        return getWritableDatabase().insert(mName, null, cv) != -1L;
    }

    /** The data stored for tag on time's day under key, or null. */
    public String get(String tag, Date time, String key) {
        Cursor c = getReadableDatabase().query(mName, new String[] { "d" }, "a=? and e=? and h=?",
                new String[] { tag, day(time), key }, null, null, "rowId DESC", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public boolean update(String tag, String data, Date time, String key) {
        ContentValues cv = new ContentValues();
        cv.put("d", data);
        cv.put("f", time.getTime() / 1000);
        return getWritableDatabase().update(mName, cv, "a=? and e=? and h=?",
                new String[] { tag, day(time), key }) > 0;
    }

    /** Replaces the data of tag's row of the day, or adds the row. */
    public boolean merge(String tag, int dataType, int dataPolicy, String data, Date time,
            String key, int publicKeyVersion) {
        if (get(tag, time, key) != null) {
            return update(tag, data, time, key);
        }
        return add(tag, dataType, dataPolicy, data, time, key, publicKeyVersion);
    }

    public void deleteByPublicKeyVersion(int publicKeyVersion) {
        getWritableDatabase().delete(mName, "v=?",
                new String[] { String.valueOf(publicKeyVersion) });
    }

    public boolean isEmpty() {
        Cursor c = getReadableDatabase().query(mName, null, null, null, null, null, null, "1");
        try {
            return c.getCount() == 0;
        } finally {
            c.close();
        }
    }

    /** Deletes the rows up to maxRowId, all rows when it is not positive. */
    public void clear(long maxRowId) {
        if (maxRowId > 0L) {
            getWritableDatabase().delete(mName, "rowId<=?",
                    new String[] { String.valueOf(maxRowId) });
        } else {
            getWritableDatabase().delete(mName, null, null);
        }
    }

    /** Up to limit rows (all when limit <= 0) in rowId order as a JSON array, or null on failure. */
    public DumpResult dumpJSON(int limit) {
        Cursor c = null;
        try {
            c = getReadableDatabase().query(mName,
                    new String[] { "a", "b", "c", "d", "f", "h", "rowId" }, null, null, null,
                    null, "rowId ASC", limit <= 0 ? null : String.valueOf(limit));
            JSONArray array = new JSONArray();
            long maxRowId = 0L;
            while (c.moveToNext()) {
                maxRowId = c.getLong(6);
                JSONObject json = new JSONObject();
                json.put("a", c.getString(0));
                json.put("b", c.getInt(1));
                json.put("c", c.getInt(2));
                json.put("d", c.getString(3));
                json.put("f", c.getLong(4));
                json.put("h", c.getString(5));
                array.put(json);
            }
            return new DumpResult(array.toString(), maxRowId);
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    static final class DumpResult {
        private final String mData;
        private final long mMaxRowId;

        DumpResult(String data, long maxRowId) {
            mData = data;
            mMaxRowId = maxRowId;
        }

        public String getData() {
            return mData;
        }

        public long getMaxRowId() {
            return mMaxRowId;
        }
    }
}
