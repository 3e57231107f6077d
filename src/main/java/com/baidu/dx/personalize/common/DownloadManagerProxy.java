/*
 * A lazily created process-wide singleton that wraps one DownloadInfoManager built from the
 * Context given on the first getInstance call. Later Context arguments are ignored. release()
 * drops both the manager and the singleton, so the next getInstance builds a fresh pair.
 */
package com.baidu.dx.personalize.common;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadCallback;

public class DownloadManagerProxy {
    private static DownloadManagerProxy instance = null;
    private DownloadInfoManager downloadManager;

    private DownloadManagerProxy(Context context) {
        downloadManager = new DownloadInfoManager(context);
    }

    /**
     * The check and the creation are not synchronized, so callers should reach this from a single
     * thread.
     */
    public static DownloadManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerProxy(context);
        }
        return instance;
    }

    public void clearListener() {
        downloadManager.setListener((DownloadCallback) null);
    }

    /**
     * After this, the old reference holds a null manager; callers must call getInstance again
     * rather than reuse it.
     */
    public void release() {
        downloadManager.release();
        downloadManager = null;
        instance = null;
    }

    public void addTask(BaseDownloadInfo downloadInfo) {
        downloadManager.addDownload(downloadInfo);
    }

    public boolean isTaskExist(String taskId, boolean includeFavorite) {
        return downloadManager.isTaskExist(taskId);
    }
}
