package com.daldato.wallpaper.download;

/** The progress screen's side of a download the receiver runs. */
public interface DownloadListener {
    void onDownloadProgress(String url, int percent);

    void onDownloadComplete(String url, boolean isSuccess);
}
