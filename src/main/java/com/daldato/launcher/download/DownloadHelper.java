package com.daldato.launcher.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.downloadmgr.provider.DownloadProvider;

import java.io.File;
import java.io.FileOutputStream;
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

    /**
     * Records a download the service was told of: who asked for it (source) and its extras. A
     * download this table does not hold yet gets a row under its id.
     */
    public void addDownload(String source, String url, String extra, long id) {
        ContentValues values = new ContentValues();
        values.put("source", source);
        if (url != null) {
            values.put("url", url);
        }
        if (extra != null) {
            values.put("extra", extra);
        }
        if (update(id, values) == 0) {
            values.put("_id", id);
            if (url == null) {
                values.put("url", "");
            }
            db().insert(DownloadProvider.TABLE, null, values);
        }
    }

    /** The download's kind (2 an app, 4 a wallpaper, -1 not told). */
    public void setDownloadType(long id, int type) {
        ContentValues values = new ContentValues();
        values.put("download_type", type);
        update(id, values);
    }

    /** The package and version of the app the downloaded archive holds. */
    public void setPackageInfo(long id, String packageName, int version) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        values.put("version", version);
        update(id, values);
    }

    public void setAppName(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("title", name);
        update(id, values);
    }

    /** Keeps the icon as a PNG in the icon folder (named after the hash of the id) and records its path. */
    public void setIcon(long id, Bitmap icon) {
        File file = new File(DownloadPaths.iconDir + String.valueOf(id).hashCode());
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (java.io.IOException e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("icon_path", file.getPath());
        update(id, values);
    }

    /** Whether the archive could be read: 0 when it could not. */
    public void updateState(long id, int state) {
        ContentValues values = new ContentValues();
        values.put("parse_state", state);
        update(id, values);
    }

    /** True for a download the user is not shown; false for one this table does not hold. */
    public boolean isHidden(long id) {
        Cursor c = db().query(DownloadProvider.TABLE, new String[] {"hidden"}, "_id = ?",
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            return c.moveToFirst() && c.getInt(0) != 0;
        } finally {
            c.close();
        }
    }

    /** The extras kept with the download; for an id the table does not hold, those of the package's newest download. */
    public String getExtras(String packageName, long id) {
        Cursor c = db().query(DownloadProvider.TABLE, new String[] {"extra"}, "_id = ?",
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } finally {
            c.close();
        }
        c = db().query(DownloadProvider.TABLE, new String[] {"extra"}, "package = ?",
                new String[] {packageName}, null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void removeDownloads(long[] ids) {
        for (long id : ids) {
            delete(id);
        }
    }

    /** The finished downloads of the kind (download_type), newest first. */
    public ArrayList<DownloadTask> getFinishedTasks(int type) {
        ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
        Cursor c = db().query(DownloadProvider.TABLE, null, "download_type = ? AND status = ?",
                new String[] {String.valueOf(type), String.valueOf(DownloadTask.STATUS_SUCCESS)}, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                tasks.add(readTask(c));
            }
        } finally {
            c.close();
        }
        return tasks;
    }

    /** Records a new listed download of the kind (download_type), waiting to start. Returns its id. */
    public long insertDownload(String url, String title, String category, int type) {
        long id = insert(url, title, category, false);
        setDownloadType(id, type);
        return id;
    }

    /** The downloads shown to the user that are running or waiting. */
    public int getDownloadingCount() {
        Cursor c = db().query(DownloadProvider.TABLE, new String[] {"COUNT(*)"},
                "hidden = ? AND status IN (?, ?)", new String[] {"0",
                        String.valueOf(DownloadTask.STATUS_RUNNING), String.valueOf(DownloadTask.STATUS_PENDING)},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private int update(long id, ContentValues values) {
        return db().update(DownloadProvider.TABLE, values, "_id = ?", new String[] {String.valueOf(id)});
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
        task.source = c.getInt(c.getColumnIndexOrThrow("download_type"));
        task.iconPath = c.getString(c.getColumnIndexOrThrow("icon_path"));
        task.packageName = c.getString(c.getColumnIndexOrThrow("package"));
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
