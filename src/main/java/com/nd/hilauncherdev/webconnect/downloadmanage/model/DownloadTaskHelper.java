package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;

/**
 * Removes a download: the task (stopped if it runs) and its unfinished file.
 */
public class DownloadTaskHelper {

    public static boolean removeTask(Context context, BaseDownloadInfo info) {
        return info != null && DownloadManager.getInstance().cancel(info.getId(), true);
    }
}
