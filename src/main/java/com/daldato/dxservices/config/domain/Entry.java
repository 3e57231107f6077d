/*
 * Maps one config entry between server JSON, the entry table and ContentValues. JSON arrays are
 * parsed with buildEntries, each entry is written with saveTo or removed with deleteFrom, and
 * reads pick the highest-priority row currently valid for an app and key. Time bounds are epoch
 * milliseconds, and cleanupIn removes expired entries together with the resources and files linked
 * to them through entry_id.
 */
package com.daldato.dxservices.config.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entry {

    /**
     * This is the projection used when reading full rows. Its order differs from the create
     * statement, which does no harm because every value is read by name.
     */
    public static final String[] COLUMNS = {
            "id", "app", "key", "value", "start", "end",
                    "priority", "repeat", "version"
    };

    private final Long id;
    private final String app;
    private final String key;
    private final String value;
    private final Date start;
    private final Date end;
    private final Integer priority;
    private final String repeat;
    private final Integer version;
    /**
     * Status is only set when parsing JSON, as A, U or D; rows read back from the database carry
     * null.
     */
    private final String status;

    /**
     * A missing id, app, key or version makes this throw JSONException. A missing start becomes
     * epoch zero and a missing end becomes a fixed default.
     */
    public Entry(JSONObject json) throws JSONException {
        id = json.getLong("id");
        app = pure(json.getString("app"));
        key = pure(json.getString("key"));
        value = pure(json.optString("value"));
        start = new Date(json.optLong("start", 0));
        end = new Date(json.optLong("end", 4102415999936l));
        // Repeat stays null when absent, because pure passes null through unchanged.
        repeat = pure(json.optString("repeat", null));
        priority = json.optInt("priority", 0);
        version = json.getInt("version");
        status = buildStatus(json.optString("status"));
    }

    public Entry(Cursor cursor) {
        DbHelper.CursorWrapper wrapper = new DbHelper.CursorWrapper(cursor);
        id = wrapper.getLong("id");
        app = wrapper.getString("app");
        key = wrapper.getString("key");
        value = wrapper.getString("value");
        start = wrapper.getDate("start");
        end = wrapper.getDate("end");
        priority = wrapper.getInt("priority");
        repeat = wrapper.getString("repeat");
        version = wrapper.getInt("version");
        status = null;
    }

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public void deleteFrom(SQLiteDatabase db) {
        db.delete("entry", "id = ?", new String[] {
            id.toString()
        });
    }

    /**
     * An existing row is overwritten whatever the status. A new row is inserted unless the status
     * is D, so a D entry the store never held is dropped.
     */
    public void saveTo(SQLiteDatabase db) {
        if (existsIn(db)) {
            db.update("entry", toContentValues(), "id = ?", new String[] {
                id.toString()
            });
        } else if (!"D".equals(status)) {
            db.insert("entry", null, toContentValues());
        }
    }

    public boolean existsIn(SQLiteDatabase db) {
        if (id == null)
            return false;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select id from entry where id = ?", new String[] {
                id.toString()
            });

            return cursor.getCount() == 0 ? false : true;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Loads every resource row whose entry_id matches this entry's id. An entry with no resources
     * yields an empty list.
     */
    public List<Resource> getResourcesFrom(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("resource", Resource.COLUMNS, "entry_id = ?", new String[] {
                String.valueOf(id)
            }, null, null, null);

            List<Resource> resources = new ArrayList<Resource>(cursor.getCount());

            while (cursor.moveToNext()) {
                resources.add(new Resource(cursor));
            }

            return resources;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The id is written explicitly, so the row keeps the server's id instead of getting a
        // generated one.
        values.put("id", id);
        values.put("app", app);
        values.put("key", key);
        values.put("value", value);
        values.put("start", start.getTime());
        values.put("end", end.getTime());
        values.put("priority", priority);
        values.put("repeat", repeat);
        values.put("version", version);
        return values;
    }

    private static String pure(String string) {
        return string == null ? null : string.replaceAll("\\\\/", "/");
    }

    @Override
    public String toString() {
        return "Entry [id=" + id + ", app=" + app + ", key=" + key + ", value=" + value + ", start="
                + start + ", end=" + end + ", repeat=" + repeat + ", priority=" + priority
                + ", version=" + version + ", status=" + status + "]";
    }

    /**
     * Text that does not parse and an empty array both give an immutable empty list.
     */
    public static List<Entry> buildEntries(String json) {
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            return Collections.emptyList();
        }

        if (array.length() == 0)
            return Collections.emptyList();

        return buildEntries(array);
    }

    public static List<Entry> buildEntries(JSONArray array) {
        List<Entry> entries = new ArrayList<Entry>(array.length());

        for (int i = 0; i < array.length(); i++) {
            Entry entry = null;
            try {
                // An element that is not an object or lacks a required field is skipped, so one
                // bad entry does not drop the rest.
                entry = new Entry(array.getJSONObject(i));
            } catch (JSONException e) {
                continue;
            }
            entries.add(entry);
        }

        return entries;
    }

    public static void cleanupIn(SQLiteDatabase db) {
        long now = new Date().getTime();
        Cursor cursor = null;
        try {
            cursor = db.query("entry", COLUMNS, "end < ?", new String[] {
                String.valueOf(now)
            }, null, null, null);
            // Resources are removed first, because their files and rows are found through each
            // entry's id, which can no longer be looked up once the entry rows are gone. The one
            // timestamp taken above keeps this pass and the delete below on the same cutoff.
            while (cursor.moveToNext()) {
                Entry entry = new Entry(cursor);
                List<Resource> resources = entry.getResourcesFrom(db);

                for (Resource resource : resources) {
                    resource.deleteFrom(db);
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        db.delete("entry", "end < ?", new String[] {
            String.valueOf(now)
        });
    }

    /**
     * Finds the currently valid entry with the highest priority for the given app and key.
     */
    public static Entry getValidOneFrom(String app, String key, SQLiteDatabase db) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("entry");

        String now = String.valueOf(new Date().getTime());

        // The subquery finds the top priority among entries valid now, meaning start at or before
        // now and end after it. The outer filter repeats those bounds. Example: valid rows with
        // priorities 1 and 3 give a maximum of 3, so only the priority-3 row matches.
        String selection = "app = ? and key = ? "
                + "and priority = (select max(priority) from entry where app = ? and key = ? and end > ? and start <= ? ) "
                + "and end > ? and start <= ?";

        // These eight arguments follow placeholder order: the outer app and key, then the
        // subquery's app, key and two time bounds, then the outer time bounds. All four time
        // arguments are the same value, now.
        String[] selectionArgs = new String[] {
                app, key, app, key, now, now, now, now
        };

        Cursor cursor = null;
        try {
            cursor = queryBuilder.query(db, COLUMNS, selection, selectionArgs, null, null, null);

            // When several rows share the top priority, the first row the cursor returns is used.
            // If no row is valid, the result is null.
            return cursor.moveToNext() ? new Entry(cursor) : null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private static String buildStatus(String status) {
        return "A".equals(status) || "U".equals(status) || "D".equals(status) ? status : "A";
    }
}
