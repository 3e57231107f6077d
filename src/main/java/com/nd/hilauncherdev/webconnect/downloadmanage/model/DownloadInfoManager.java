package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * What a screen asks of the downloads: add and start a task, cancel one. It can be bound
 * to DownloadServerService; the tasks themselves run in DownloadManager, in this process.
 */
public class DownloadInfoManager implements ServiceConnection {

    private final Context context;

    /** Told whether each task this manager adds was taken. */
    private DownloadCallback listener;

    public DownloadInfoManager(Context context) {
        this.context = context;
    }

    public boolean addTask(BaseDownloadInfo info) {
        return DownloadManager.getInstance().addTask(info, listener);
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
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

    /** Whether there is a task with this id. */
    public boolean isTaskExist(String id) {
        return getDownloadInfo(id) != null;
    }

    /** The tasks run in this process, so they can always be asked for. */
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /** Tasks run in DownloadManager's own threads; this manager holds no connection to free. */
    public void release() {
    }
}
