/*
 * Holds the mutable state of one download, built from a DownloadNetworkPolicy: counters start at
 * zero, flags at false, the MIME type is normalized, and the target path joins the download
 * directory with the file name.
 */
package com.daldato.appupdate;

import java.io.FileOutputStream;

/**
 * The state of the current download task
 */
class DownloadState {

    final DownloadThread downloadThread;

    public String uri;

    public String fileName;
    public String filePath;
    public String tempPath;
    /**
     * Left null by the constructor, as is tempPath, so both must be set before use.
     */
    public FileOutputStream outputStream;

    public int retryCount;
    public int redirectCount;

    public boolean cancelled;
    public boolean paused;

    public String mMimeType;

    public DownloadState(DownloadThread downloadThread, DownloadNetworkPolicy policy) {
        this.downloadThread = downloadThread;

        cancelled = false;
        retryCount = 0;
        redirectCount = 0;
        paused = false;

        mMimeType = DownloadThread.normalizeMimeType(policy.mMimeType);
        uri = policy.mimeTypeSource;

        fileName = policy.fileName;

        // full path: download directory followed by the file name
        filePath = DownloadHelpers.getDownloadDir(
                        downloadThread.mContext, policy.minSdkVersion) +
                        fileName;
    }
}
