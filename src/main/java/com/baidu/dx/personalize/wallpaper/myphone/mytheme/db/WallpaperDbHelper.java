package com.baidu.dx.personalize.wallpaper.myphone.mytheme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wallpaper table of the one-key wallpaper change: online wallpapers fetched ahead, each with
 * the tag (typeId) it was fetched for, the file it downloads to and whether it was used yet.
 */
public class WallpaperDbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "wallpaper.db";
    static final int DB_VERSION = 1;

    private static WallpaperDbHelper instance;

    private WallpaperDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    static synchronized WallpaperDbHelper get(Context context) {
        if (instance == null) {
            instance = new WallpaperDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Wallpaper (id integer primary key autoincrement, resId text, name text,"
                + " url text, thumbUrl text, localPath text, typeId text, isUsed text default '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists Wallpaper");
        onCreate(db);
    }

    /** The rows that the query selects, as items (id is the server's resource id). */
    public static List<WallpaperItem> query(Context context, String sql, String[] args) {
        List<WallpaperItem> list = new ArrayList<WallpaperItem>();
        Cursor c = get(context).getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                WallpaperItem item = new WallpaperItem();
                item.id = c.getString(c.getColumnIndexOrThrow("resId"));
                item.name = c.getString(c.getColumnIndexOrThrow("name"));
                item.url = c.getString(c.getColumnIndexOrThrow("url"));
                item.downloadUrl = item.url;
                item.thumbUrl = c.getString(c.getColumnIndexOrThrow("thumbUrl"));
                item.localPath = c.getString(c.getColumnIndexOrThrow("localPath"));
                item.path = item.localPath;
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void execSql(Context context, String sql) {
        get(context).getWritableDatabase().execSQL(sql);
    }

    /** Marks the wallpaper with this resource id used (the swap wallpaper has shown it). */
    public static void markUsed(Context context, String resId) {
        get(context).getWritableDatabase().execSQL("update Wallpaper set isUsed='1' where resId=?", new Object[]{resId});
    }

    /** Stores the items as not used yet, each to be downloaded into dir. */
    public static void insert(Context context, List<WallpaperItem> items, String dir) {
        if (items == null) {
            return;
        }
        SQLiteDatabase db = get(context).getWritableDatabase();
        db.beginTransaction();
        try {
            for (WallpaperItem item : items) {
                String url = item.url != null ? item.url : item.downloadUrl;
                ContentValues values = new ContentValues();
                values.put("resId", item.id);
                values.put("name", item.name);
                values.put("url", url);
                values.put("thumbUrl", item.thumbUrl);
                values.put("localPath", url == null ? null : dir + "/" + url.substring(url.lastIndexOf('/') + 1));
                values.put("typeId", item.tags != null && !item.tags.isEmpty()
                        ? item.tags.get(0).tagId : String.valueOf(item.categoryId));
                values.put("isUsed", "0");
                db.insert("Wallpaper", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
