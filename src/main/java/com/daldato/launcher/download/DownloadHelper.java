package com.daldato.launcher.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.downloadmgr.provider.DownloadProvider;

import java.util.ArrayList;
import java.util.HashMap;

/** Reads and writes the downloads table of DownloadProvider; one per process. */
public class DownloadHelper {
    private static DownloadHelper instance;

    private final Context context;

    private DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return DownloadProvider.openDatabase(context);
    }

    /** The newest download of url in category, or -1 when there is none. */
    public long getDownloadId(String url, String category) {
        Cursor c = db().query(DownloadProvider.TABLE, new String[] {"_id"}, "url = ? AND category = ?",
                new String[] {url, category}, null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** The download with this id, or null. */
    public DownloadTask getTask(long id) {
        Cursor c = db().query(DownloadProvider.TABLE, null, "_id = ?",
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            return c.moveToFirst() ? readTask(c) : null;
        } finally {
            c.close();
        }
    }

    /** The downloads of a category by url; where a url was downloaded twice the newest wins. */
    public HashMap<String, DownloadInfo> getDownloadInfos(String category) {
        HashMap<String, DownloadInfo> infos = new HashMap<String, DownloadInfo>();
        Cursor c = db().query(DownloadProvider.TABLE, null, "category = ?", new String[] {category},
                null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                DownloadInfo info = toInfo(readTask(c));
                infos.put(info.key, info);
            }
        } finally {
            c.close();
        }
        return infos;
    }

    /** The extra (the package name once the file is parsed) of the newest download of url, or null. */
    public String getExtra(String key) {
        Cursor c = db().query(DownloadProvider.TABLE, new String[] {"extra"}, "url = ?",
                new String[] {key}, null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The downloads listed to the user (not hidden), oldest first. */
    public ArrayList<DownloadTask> getVisibleTasks() {
        ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
        Cursor c = db().query(DownloadProvider.TABLE, null, "hidden = ?", new String[] {"0"}, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                tasks.add(readTask(c));
            }
        } finally {
            c.close();
        }
        return tasks;
    }

    void delete(long id) {
        db().delete(DownloadProvider.TABLE, "_id = ?", new String[] {String.valueOf(id)});
    }

    long insert(String url, String title, String category, boolean hidden) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("category", category);
        values.put("hidden", hidden ? 1 : 0);
        values.put("status", DownloadTask.STATUS_PENDING);
        return db().insert(DownloadProvider.TABLE, null, values);
    }

    /** Writes the task's progress, status, path and extra back to its row. */
    void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("status", task.status);
        values.put("current_bytes", task.downloadedSize);
        values.put("total_bytes", task.totalSize);
        values.put("path", task.path);
        values.put("extra", task.extra);
        db().update(DownloadProvider.TABLE, values, "_id = ?",
                new String[] {String.valueOf(task.downloadId)});
    }

    private static DownloadTask readTask(Cursor c) {
        DownloadTask task = new DownloadTask();
        task.downloadId = c.getLong(c.getColumnIndexOrThrow("_id"));
        task.url = c.getString(c.getColumnIndexOrThrow("url"));
        task.category = c.getString(c.getColumnIndexOrThrow("category"));
        task.title = c.getString(c.getColumnIndexOrThrow("title"));
        task.extra = c.getString(c.getColumnIndexOrThrow("extra"));
        task.path = c.getString(c.getColumnIndexOrThrow("path"));
        task.hidden = c.getInt(c.getColumnIndexOrThrow("hidden")) != 0;
        task.status = c.getInt(c.getColumnIndexOrThrow("status"));
        task.downloadedSize = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
        task.totalSize = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        return task;
    }

    static DownloadInfo toInfo(DownloadTask task) {
        DownloadInfo info = new DownloadInfo();
        info.id = task.downloadId;
        info.key = task.url;
        info.category = task.category;
        info.extra = task.extra;
        info.title = task.title;
        info.path = task.path;
        info.status = task.status;
        info.currentBytes = task.downloadedSize;
        info.totalBytes = task.totalSize;
        return info;
    }
}
