package com.daldato.downloadmgr;

import android.content.Context;

import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads the download service was told of (started or resumed): each one's kind is
 * recorded, it is run by DownloadController, and its listener is told of each of its changes.
 */
public class DownloadManager implements DownloadObserver {
    private static DownloadManager instance;

    private final Context context;
    private final Map<Long, DownloadObserver> listeners = new ConcurrentHashMap<Long, DownloadObserver>();

    private DownloadManager(Context context) {
        this.context = context;
        DownloadController.getInstance(context).addListener(this);
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            // A process set up by DownloadManagerHolder (the hot-page app) keeps its downloads under that context.
            android.content.Context context = DownloadManagerHolder.getInstance() != null
                    ? DownloadManagerHolder.getInstance() : LauncherConfig.getContext();
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Runs (or resumes) the download info.id, telling listener of its changes. False when no such download is kept. */
    public boolean start(DownloadInfo info, DownloadObserver listener) {
        DownloadHelper helper = DownloadHelper.getInstance(context);
        DownloadTask task = helper.getTask(info.id);
        if (task == null) {
            return false;
        }
        helper.setDownloadType(info.id, info.type);
        if (listener != null) {
            listeners.put(info.id, listener);
        }
        DownloadController.getInstance(context).resumeDownload(task);
        return true;
    }

    /** The file the download id is written to, or null. */
    public String getDownloadPath(long id) {
        DownloadTask task = DownloadHelper.getInstance(context).getTask(id);
        return task == null ? null : task.path;
    }

    /** Starts a new download of url (listed, of the kind type), telling listener of its changes. Returns its id. */
    public long startDownload(String url, String title, String category, int type, DownloadObserver listener) {
        DownloadController controller = DownloadController.getInstance(context);
        long id = DownloadHelper.getInstance(context).insertDownload(url, title, category, type);
        if (listener != null) {
            listeners.put(id, listener);
        }
        DownloadTask task = DownloadHelper.getInstance(context).getTask(id);
        if (task != null) {
            controller.resumeDownload(task);
        }
        return id;
    }

    /** The newest download of url in category, or -1. */
    public long getDownloadId(String url, String category) {
        return DownloadHelper.getInstance(context).getDownloadId(url, category);
    }

    /** The status (DownloadTask.STATUS_*) of the newest download of url in category, or -1 when there is none. */
    public int getStatus(String url, String category) {
        DownloadTask task = DownloadHelper.getInstance(context).getTask(getDownloadId(url, category));
        return task == null ? -1 : task.status;
    }

    /** The file of the newest download of url in category, or null. */
    public String getFilePath(String url, String category) {
        return getDownloadPath(getDownloadId(url, category));
    }

    /** Stops the download info.id and deletes its file and record; a finished one is kept. */
    public void cancel(DownloadInfo info) {
        DownloadTask task = DownloadHelper.getInstance(context).getTask(info.id);
        if (task != null) {
            DownloadController.getInstance(context).cancel(task);
        }
        listeners.remove(info.id);
    }

    /** Deletes the download info.id, finished or not: its file and its record. */
    public void delete(DownloadInfo info) {
        DownloadTask task = DownloadHelper.getInstance(context).getTask(info.id);
        if (task == null) {
            return;
        }
        if (!DownloadController.getInstance(context).cancel(task)) {
            if (task.path != null) {
                new File(task.path).delete();
            }
            DownloadHelper.getInstance(context).removeDownloads(new long[] {info.id});
        }
        listeners.remove(info.id);
    }

    /** The finished downloads of the kind (4 a wallpaper) whose file is still there, newest first. */
    public ArrayList<DownloadItem> getItems(int type) {
        ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        for (DownloadItem item : getDownloadedItems(type)) {
            if (item.filePath != null && new File(item.filePath).isFile()) {
                items.add(item);
            }
        }
        return items;
    }

    /** The finished downloads of the kind (4 a wallpaper), newest first, as the store records them. */
    public ArrayList<DownloadItem> getDownloadedItems(int type) {
        ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        for (DownloadTask task : DownloadHelper.getInstance(context).getFinishedTasks(type)) {
            DownloadItem item = new DownloadItem();
            item.id = task.downloadId;
            item.url = task.url;
            item.filePath = task.path;
            item.contentId = task.path;
            item.title = task.title;
            item.name = task.title;
            items.add(item);
        }
        return items;
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        DownloadObserver listener = listeners.get(info.id);
        if (listener == null) {
            return;
        }
        listener.onDownloadChanged(info);
        if (info.status == DownloadTask.STATUS_SUCCESS || info.status == DownloadTask.STATUS_FAILED) {
            listeners.remove(info.id);
        }
    }
}
