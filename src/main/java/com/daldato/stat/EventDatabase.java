/*
 * Stores stat event records in one SQLite table named after the constructor's name, and merges
 * repeated records with the same tag and key into one row. saveRecord is the main entry: findRowId
 * first runs a throttled cleanup of category-4 rows, then picks the newest live row for the tag
 * and key and decides whether to insert, update that row or drop the call. Rows whose d is '#'
 * count as finished, and queryRecords, isEmpty and deleteUpTo only touch rows that are not
 * category 4 or are finished. A ReentrantLock is exposed through lock() and unlock() for callers
 * but is not taken by any method here.
 */
package com.daldato.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

import com.daldato.stat.config.StatConfig;

/**
 * Columns as insertRecord writes them: a tag, b priority, c category, d data, e ServerTime serial
 * value, f insert time in seconds, g seconds written by the update methods, h key, i version;
 * rowId in queries refers to SQLite's implicit row id.
 */
final class EventDatabase extends SQLiteOpenHelper {
    private final Context mContext;
    private final String mName;
    private final String createSql;
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Read order for queryRecordBatch, where index 3 is d, 4 is f, 5 is g, 6 is h and 7 is rowId;
     * the update methods also take d and g from here, and e and i are absent.
     */
    private static final String[] COLUMNS = new String[] {
        "a", "b", "c", "d", "f", "g", "h", "rowId"
    };

    /**
     * Wall-clock millis of the last cleanup pass; it is null until the first saveRecord, so the
     * first call always cleans.
     */
    private Long lastDeleteTime = null;

    public EventDatabase(Context context, String name) {
        // Schema version 5; a lower version on disk goes through onUpgrade.
        super(context, name, null, 5);
        mContext = context;
        mName = name;
        createSql = "CREATE TABLE " + name +
            " (a TEXT, b INTEGER, c INTEGER, d TEXT, e INTEGER," +
            " f INTEGER, g INTEGER, h TEXT, i INTEGER);";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (Log.isLoggable("stat.EventDatabase", Log.INFO)) {
            Log.i("stat.EventDatabase",
                  "OnUpgrade from " + oldVersion + " to " + newVersion + ".");
        }

        // Upgrades keep no data: the table is dropped and rebuilt from the same createSql that
        // onCreate uses.
        db.execSQL("DROP TABLE if exists " + mName);
        db.execSQL(createSql);
    }

    /**
     * findRowId's result picks the action: null inserts a fresh row, a row id of 0 or more
     * overwrites that row's d and g, and -1 drops the record and returns false.
     */
    public boolean saveRecord(String tag, int priority, int category,
        String data, Date time, String key, int version) {
        Long rowId = findRowId(tag, data, time, key);

        if (rowId == null) {
            return insertRecord(tag, priority, category, data, time, key, version);
        } else if (rowId >= 0L) {
            return updateRecord(rowId, data, time);
        }

        return false;
    }

    private void cleanupRecords(Date time, String key) {
        long now = System.currentTimeMillis();
        long delta = lastDeleteTime == null ? -1L : now - lastDeleteTime;
        // Cleanup runs at most once an hour, or once a minute with StatConfig.DEBUG, and a
        // negative delta from no earlier run or a clock moved back also forces it. With the last
        // run at 1,000,000 ms and now at 2,000,000 ms, delta is 1,000,000 < 3,600,000, so nothing
        // is done.
        if (delta < 0L || delta >= (StatConfig.DEBUG ? 60L * 1000 : 3600L * 1000)) {
            lastDeleteTime = now;

            String category = String.valueOf(4);
            SQLiteDatabase db = getWritableDatabase();
            // Drops unfinished category-4 rows that were saved under any key other than the
            // current one.
            int invalidDeleted = db.delete(mName, "c=? and h<>? and d<>'#'",
                new String[] { category, key });
            if (StatConfig.LOGI) {
                Log.i("stat.EventDatabase", "There are " + invalidDeleted +
                    " invalid cipher merge data is deleted.");
            }

            // Category-4 rows with d '0' expire when their last seconds stamp, g or else f, is
            // over a day before time; time 100,000,000 ms gives cutoff 13,600, so g 13,599 is
            // deleted and 13,600 is kept.
            long timeout = time.getTime() - 24 * 3600L * 1000;
            String oneDayAgo = String.valueOf(timeout / 1000);
            String values[] = { category, key, oneDayAgo, oneDayAgo };
            int expiredDeleted = db.delete(mName,
                "c=? and h=? and d='0' and " +
                "( (g is not null and g<?) or (g is null and f<?) )",
                values);
            if (StatConfig.LOGI) {
                Log.i("stat.EventDatabase", "There are " + expiredDeleted +
                    " out-of-date merge data is deleted.");
            }

            ContentValues cv = new ContentValues();
            cv.put("d", "#");
            // Here the cutoff is in seconds: rows with d '1' whose g is more than 30 s before time
            // are marked '#', so findRowId stops merging into them and the batch reader can see
            // them; a null g never matches g<?.
            timeout = time.getTime() / 1000 - 30;
            String timeoutS = String.valueOf(timeout);
            int finishedMarked = db.update(mName, cv,
                "c=? and h=? and d='1' and g<?",
                new String[] { category, key, timeoutS });
            if (StatConfig.LOGI) {
                Log.i("stat.EventDatabase", "There are " + finishedMarked +
                    " merge data is marked as finished.");
            }
        }
    }

    /**
     * Returns the merge decision for saveRecord, null to insert, a row id to update or -1 to
     * ignore, and may itself delete the matched row or mark it '#' before returning null.
     */
    private Long findRowId(String tag, String data, Date time, String key) {
        cleanupRecords(time, key);

        SQLiteDatabase db = getReadableDatabase();
        String[] columns = new String[] { "g", "d", "rowId" };
        String selection = "a=? and h=? and d<>'#'";
        String[] selectionArgs = new String[] { tag, key };
        // The newest row by g, then by f, is the merge target, and only the first result row is
        // read; SQLite sorts a null g after set values in descending order.
        String orderBy = "g desc, f desc";
        Cursor cursor = null;
        Long startTime = null;
        String data0 = null;
        Long rowId = null;

        try {
            cursor = db.query(mName, columns, selection, selectionArgs, null, null, orderBy);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                startTime = cursor.isNull(0) ? null : cursor.getLong(0);
                data0 = cursor.getString(1);
                rowId = cursor.getLong(2);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // With no live row, only data '0' may start a new row, and any other value is dropped with
        // -1.
        if (rowId == null) {
            // No any matched.
            return ("0".equals(data) == true) ? null : -1L;
        } else {
            // A matched row still holding '0' is overwritten by non-'0' data, while a second '0'
            // replaces it with a fresh row.
            if ("0".equals(data0)) {
                if ("0".equals(data)) {
                    // Delete this record and insert a new one.
                    deleteRow(rowId);
                    rowId = null;
                }
            } else if (startTime != null) {
                long endTime = time.getTime() / 1000;
                // Rows without '0' merge only within 30 s of g: g 1,000 and time 1,040 s gives 40
                // > 30, so a new '0' closes the old row with '#' and starts a new one while other
                // data is dropped, and at 1,020 s the row id is kept for update. A null g skips
                // this check and always merges.
                if (endTime - startTime > 30L) {
                    // Timeout, don't merge with the old record.
                    if ("0".equals(data)) {
                        updateRecord(rowId, "#", null);
                        rowId = null;
                    } else {
                        rowId = -1L;
                    }
                }
            }

            return rowId;
        }
    }

    public boolean insertRecord(String tag, int priority, int category,
        String data, Date time, String key, int version) {
        SQLiteDatabase db = getWritableDatabase();
        // The size is the file's byte count from getFileSize, 0 on failure, compared with the
        // EventConfig cache cap.
        int dbSize = getFileSize(db);
        long maxSize = EventConfig.getMaxCacheSize(mContext);

        if (StatConfig.LOGI) {
            Log.i("stat.EventDatabase",
                  "Current db file is " + db.getPath() +
                  " and its size is " + dbSize +
                  " and its max size is " + maxSize + ".");
        }

        // Only one row is removed per insert, so a file above the cap shrinks a row at a time;
        // firstRowId may give null on an empty or failing query, and deleteRow then does nothing.
        if (dbSize > maxSize) {
            // Database is full. So throw the first record.
            Long rowId = firstRowId();
            deleteRow(rowId);
        }

        // Save this record to database.
        long serialTime = ServerTime.toSerialTime(time.getTime());
        // g stays null here until updateRecord or updateDataField sets it, which is why cleanup
        // falls back to f and findRowId skips its timeout check.
        ContentValues cv = new ContentValues();
        cv.put("a", tag);
        cv.put("b", priority);
        cv.put("c", category);
        cv.put("d", data);
        cv.put("e", serialTime);
        cv.put("f", ServerTime.toSeconds(time.getTime()));
        cv.put("h", key);
        cv.put("i", version);

        long rowId = db.insert(mName, null, cv);
        // SQLiteDatabase.insert returns -1 on failure, so only a real new row counts as saved.
        return rowId >= 0L;
    }

    /**
     * Sets d and, when time is given, g on the row with that id; findRowId passes a null time when
     * closing a row with '#', which keeps the old g. Returns true when at least one row changed.
     */
    public boolean updateRecord(Long rowId, String data, Date time) {
        SQLiteDatabase db = getWritableDatabase();

        if (StatConfig.LOGI) {
            int dbSize = getFileSize(db);
            long maxSize = EventConfig.getMaxCacheSize(mContext);
            Log.i("stat.EventDatabase",
                  "Current db file is " + db.getPath() +
                  " and its size is " + dbSize +
                  " and its max size is " + maxSize + ".");
        }

        ContentValues cv = new ContentValues();
        cv.put(COLUMNS[3], data);
        if (time != null) {
            cv.put(COLUMNS[5], ServerTime.toSeconds(time.getTime()));
        }
        long ret = db.update(mName, cv, "rowId=?", new String[] { String.valueOf(rowId) });
        return ret > 0L;
    }

    /**
     * Takes available() on a fresh stream as the file's byte length, as an int; any error, such as
     * a missing file, reports 0, so the size cap does not trigger.
     */
    private int getFileSize(SQLiteDatabase db) {
        int size = 0;
        FileInputStream in = null;

        try {
            in = new FileInputStream(new File(db.getPath()));
            size = in.available();
            in.close();
        } catch (Exception e) {
            size = 0;
        }

        return size;
    }

    /**
     * Matches a row by tag, key and the ServerTime serial value of time, so the caller must pass
     * the Date used at insert; returns d of the first match or null, and finished and category-4
     * rows are not filtered out.
     */
    public String getDataField(String tag, Date time, String key) {
        SQLiteDatabase db = getReadableDatabase();
        long serialTime = ServerTime.toSerialTime(time.getTime());
        String selection = "a=? and e=? and h=?";
        Cursor cursor = null;

        try {
            cursor = db.query(mName, new String[] { "d" }, selection,
                new String[] { tag, String.valueOf(serialTime), key },
                null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Uses the same match as getDataField, rewrites d, sets g to time in seconds and returns true
     * when at least one row changed.
     */
    public boolean updateDataField(String tag, String data, Date time, String key) {
        SQLiteDatabase db = getWritableDatabase();

        if (StatConfig.LOGI) {
            int dbSize = getFileSize(db);
            long maxSize = EventConfig.getMaxCacheSize(mContext);
            Log.i("stat.EventDatabase",
                  "Current db file is " + db.getPath() +
                  " and its size is " + dbSize +
                  " and its max size is " + maxSize + ".");
        }

        long serialTime = ServerTime.toSerialTime(time.getTime());
        ContentValues values = new ContentValues();
        values.put(COLUMNS[3], data);
        values.put(COLUMNS[5], ServerTime.toSeconds(time.getTime()));

        long ret = db.update(mName, values, "a=? and e=? and h=?",
            new String[] { tag, String.valueOf(serialTime), key });
        return ret > 0L;
    }

    /**
     * No method of this class takes the lock itself, so callers wanting exclusive use pair lock()
     * with unlock(); the lock is reentrant for the holding thread.
     */
    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /**
     * A null id is ignored, which lets firstRowId's empty result pass straight through.
     */
    private void deleteRow(Long rowId) {
        if (rowId != null) {
            if (StatConfig.LOGI) {
                Log.i("stat.EventDatabase",
                    "The record with rowId = " + rowId + " will be deleted.");
            }

            String rowIdS = String.valueOf(rowId);
            SQLiteDatabase db = getWritableDatabase();
            db.delete(mName, "rowId=?", new String[] { rowIdS });
        }
    }

    /**
     * The query has no ORDER BY, so the row is whichever one SQLite returns first under LIMIT 1;
     * errors are logged and give null.
     */
    private Long firstRowId() {
        Cursor cursor = null;
        Long rowId = null;
        SQLiteDatabase db = getReadableDatabase();

        try {
            cursor = db.query(
                mName, new String[] {"rowId"}, null, null, null, null, null, "1");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                rowId = cursor.getLong(0);
            }
        } catch (Exception e) {
            if (StatConfig.LOGE) {
                Log.e("stat.EventDatabase", "Failed to query the db.", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rowId;
    }

    /**
     * Matches column i, which insertRecord fills from its version argument.
     */
    public void deleteByType(int type) {
        SQLiteDatabase db = getWritableDatabase();

        String typeS = String.valueOf(type);
        db.delete(mName, "i=?", new String[] { typeS });
    }

    /**
     * A positive id removes rows up to and including it, such as the largest id reported by a
     * batch, and 0 or less clears the table; in both cases deleteWhere keeps unfinished category-4
     * rows.
     */
    public void deleteUpTo(long rowId) {
        if (rowId > 0L) {
            String rowIdS = String.valueOf(rowId);
            deleteWhere("rowId<=?", new String[] { rowIdS });
        } else {
            deleteWhere(null, null);
        }
    }

    private void deleteWhere(String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        // Unfinished category-4 rows survive every bulk delete; deleteUpTo(10) becomes "rowId<=?
        // and (c<>4 or d='#')" with argument "10".
        String whereClause = selection == null ? "c<>4 or d='#'" :
            selection + " and (c<>4 or d='#')";
        db.delete(mName, whereClause, selectionArgs);
    }

    public EventRecord queryRecords(int limit) {
        // A limit of 0 or less means no LIMIT clause, so every readable row is returned.
        String limitS = limit <= 0 ? null : String.valueOf(limit);
        return queryRecordBatch(null, null, limitS);
    }

    private EventRecord queryRecordBatch(String selection, String[] selectionArgs, String limit) {
        SQLiteDatabase db = getReadableDatabase();
        String whereClause = selection == null ? "c<>4 or d='#'" :
            selection + " and (c<>4 or d='#')";
        Cursor cursor = null;

        try {
            // Ascending row ids make maxRowId the upper bound of the batch, matching deleteUpTo's
            // rowId<=? test.
            cursor = db.query(mName, COLUMNS, whereClause, selectionArgs, null, null,
                "rowId ASC", limit);

            JSONArray array = new JSONArray();
            long maxRowId = 0L;
            int size = 0;

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    // maxRowId is taken before parsing so a row that fails can be deleted by its
                    // own id, and it still advances the bound.
                    maxRowId = cursor.getLong(7);

                    try {
                        JSONObject json = new JSONObject();
                        String tag = cursor.getString(0);
                        int priority = cursor.getInt(1);
                        int category = cursor.getInt(2);
                        // Category-4 rows are sent with an empty d.
                        String data = category == 4 ? "" : cursor.getString(3);
                        long time0 = cursor.getLong(4);
                        // g goes into the JSON only when set; cursor index 4 is f and index 5 is
                        // g, as in COLUMNS.
                        Long time1 = cursor.isNull(5) ? null : cursor.getLong(5);
                        String key = cursor.getString(6);

                        json.put(COLUMNS[0], tag);
                        json.put(COLUMNS[1], priority);
                        json.put(COLUMNS[2], category);
                        json.put(COLUMNS[4], time0);

                        if (time1 != null) {
                            json.put(COLUMNS[5], time1);
                        }

                        json.put(COLUMNS[3], data);
                        json.put(COLUMNS[6], key);

                        array.put(json);
                        size++;
                    } catch (Exception e) {
                        // A record with wrong format. Delete it.
                        deleteRow(maxRowId);
                    }
                } while (cursor.moveToNext());
            }

            if (StatConfig.LOGI) {
                Log.i("stat.EventDatabase", "There are " + size +
                    " records are dumped out and the largest row id is " + maxRowId + ".");
            }

            // With no rows this still returns an EventRecord holding "[]" and maxRowId 0; null
            // comes back only when the query or a later step throws.
            return new EventRecord(this, array.toString(), maxRowId);
        } catch (Exception e) {
            if (StatConfig.LOGE) {
                Log.e("stat.EventDatabase", "Failed to query the db.", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public boolean isEmpty() {
        SQLiteDatabase db = getReadableDatabase();
        // Uses the same filter as the batch reader, so a table holding only unfinished category-4
        // rows counts as empty.
        Cursor cursor = db.query(mName, null, "c<>4 or d='#'", null, null, null, null, "1");
        int count = cursor.getCount();
        cursor.close();
        return count == 0;
    }
}
