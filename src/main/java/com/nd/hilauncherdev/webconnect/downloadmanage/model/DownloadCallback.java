package com.nd.hilauncherdev.webconnect.downloadmanage.model;

/**
 * Told the outcome of a download request (e.g. Boolean.TRUE when the task was taken).
 */
public interface DownloadCallback {

    void onResult(Object... results);
}
