package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;

/**
 * What a screen asks of the downloads: add and start a task, cancel one.
 */
public class DownloadInfoManager {

    private final Context context;

    public DownloadInfoManager(Context context) {
        this.context = context;
    }

    public boolean addTask(BaseDownloadInfo info) {
        return DownloadManager.getInstance().addTask(info, true);
    }

    public boolean addDownloadTask(BaseDownloadInfo info) {
        return addTask(info);
    }

    public boolean addDownload(BaseDownloadInfo info) {
        return addTask(info);
    }

    public boolean startDownload(BaseDownloadInfo info) {
        return addTask(info);
    }

    /** The task with this id (a package name, for an app), or null when there is none. */
    public BaseDownloadInfo getDownloadInfo(String id) {
        return DownloadManager.getInstance().getTask(id);
    }

    public boolean cancelDownload(String id) {
        return DownloadManager.getInstance().cancel(id, true);
    }

    /** Tasks run in DownloadManager's own threads; this manager holds no connection to free. */
    public void release() {
    }
}
