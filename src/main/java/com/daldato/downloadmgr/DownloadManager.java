package com.daldato.downloadmgr;

import android.content.Context;

import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadHelper;
import com.daldato.launcher.download.DownloadTask;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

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
            instance = new DownloadManager(LauncherConfig.getContext().getApplicationContext());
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
