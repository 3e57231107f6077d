package com.nd.hilauncherdev.webapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the bookmark table of webapp.db.
 */
public class BookmarkDao {

    private static BookmarkDao instance;

    private final WebAppDbHelper helper;

    private BookmarkDao(Context context) {
        helper = new WebAppDbHelper(context.getApplicationContext());
    }

    public static synchronized BookmarkDao getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkDao(context);
        }
        return instance;
    }

    /**
     * The id of the bookmark stored for this url, or 0 when there is none.
     */
    public long findIdByUrl(String url) {
        Cursor c = helper.getWritableDatabase().query("bookmark", new String[]{"_id"}, "url=?",
                new String[]{url}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public boolean insert(BookmarkItem item) {
        long rowId = helper.getWritableDatabase().insert("bookmark", null, values(item));
        if (rowId > 0) {
            item.id = rowId;
        }
        return rowId > 0;
    }

    public boolean update(BookmarkItem item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.update("bookmark", values(item), "_id=?", new String[]{String.valueOf(item.id)}) > 0;
    }

    /** The bookmarks of one web app, newest first. */
    public List<BookmarkItem> getBookmarks(String appId) {
        List<BookmarkItem> items = new ArrayList<BookmarkItem>();
        Cursor c = helper.getWritableDatabase().query("bookmark",
                new String[]{"_id", "webappid", "title", "url", "time", "description"}, "webappid=?",
                new String[]{appId}, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                BookmarkItem item = new BookmarkItem();
                item.id = c.getLong(0);
                item.appId = c.getString(1);
                item.title = c.getString(2);
                item.url = c.getString(3);
                item.createdTime = c.getLong(4);
                item.note = c.getString(5);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }

    public boolean deleteBookmark(long id) {
        return helper.getWritableDatabase().delete("bookmark", "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    private static ContentValues values(BookmarkItem item) {
        ContentValues cv = new ContentValues();
        cv.put("webappid", item.appId);
        cv.put("title", item.title);
        cv.put("url", item.url);
        cv.put("time", item.createdTime);
        cv.put("description", item.note);
        return cv;
    }
}
