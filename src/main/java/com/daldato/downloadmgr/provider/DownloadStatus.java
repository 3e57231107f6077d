package com.daldato.downloadmgr.provider;

import com.daldato.launcher.download.DownloadTask;

/** The status codes a finished download is announced with. */
public class DownloadStatus {
    /** DownloadController's finished status, or a download provider's 2xx. */
    public static boolean isSuccess(int status) {
        return status == DownloadTask.STATUS_SUCCESS || (status >= 200 && status < 300);
    }

    /** DownloadController's failed status, or a download provider's 4xx/5xx. */
    public static boolean isError(int status) {
        return status == DownloadTask.STATUS_FAILED || (status >= 400 && status < 600);
    }
}
