/*
 * Tracks files downloaded for config entries: each row links a source URL, a generated file name
 * under a fixed directory, and the owning entry's id. Objects built by hand have no id and are
 * matched to stored rows by URL and entry_id. Objects read from a cursor carry their row id, which
 * deleteFrom needs to remove the row after the file.
 */
package com.daldato.dxservices.config.domain;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldato.dxservices.config.ConfigProvider;

import java.io.File;
import java.util.UUID;

public class Resource {

    /**
     * Files are kept in the files directory of the package that holds ConfigProvider.
     */
    public static final String STORE_PATH = String.format("/data/data/%s/files", ConfigProvider.class
            .getPackage().getName());

    public static final String[] COLUMNS = {
            "id", "url", "file", "entry_id"
    };

    private final Long id;
    private final String url;
    private final String file;
    private final Long entryId;

    public Resource(String url, Long entryId) {
        // A random UUID gives each new resource its own file name.
        this(url, UUID.randomUUID().toString(), entryId);
    }

    public Resource(String url, String file, Long entryId) {
        if (url == null || entryId == null || file == null) {
            throw new IllegalArgumentException("URL, entryId and file should not be null.");
        }

        id = null;
        this.url = url;
        this.file = file;
        this.entryId = entryId;
    }

    public Resource(Cursor cursor) {
        DbHelper.CursorWrapper wrapper = new DbHelper.CursorWrapper(cursor);
        id = wrapper.getLong("id");
        url = wrapper.getString("url");
        file = wrapper.getString("file");
        entryId = wrapper.getLong("entry_id");
    }

    /**
     * The store directory is created if needed, so callers can write to the returned file
     * directly.
     */
    public File getFile() {
        ensureStoreDirExists();
        return new File(STORE_PATH, file);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("file", file);
        values.put("entry_id", entryId);
        return values;
    }

    public void saveTo(SQLiteDatabase db) {
        // When a new object's URL is already stored for the same entry, that row is updated
        // instead. The id and file are removed from the values, so the row keeps its key and its
        // existing file name rather than this object's fresh UUID.
        if (id == null && existsIn(db)) {
            ContentValues values = toContentValues();
            values.remove("id");
            values.remove("file");
            db.update("resource", values, "url = ? and entry_id = ?", new String[] {
                url, entryId.toString()
            });
        } else {
            db.insert("resource", null, toContentValues());
        }
    }

    public boolean existsIn(SQLiteDatabase db) {
        if (url == null || entryId == null)
            return false;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select id from resource where url = ? and entry_id = ?",
                    new String[] {
                    url, entryId.toString()
            });

            return cursor.getCount() == 0 ? false : true;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * The file is deleted before the row, and the result of the file delete is not checked, so the
     * row is removed either way.
     */
    public void deleteFrom(SQLiteDatabase db) {
        if (file != null) {
            new File(STORE_PATH, file).delete();
        }
        db.delete("resource", "id = ?", new String[] {
            id.toString()
        });
    }

    public static void ensureStoreDirExists() {
        File dir = new File(STORE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public String toString() {
        return "Resource [id=" + id + ", url=" + url + ", file=" + file + ", entryId=" + entryId
                + "]";
    }
}
