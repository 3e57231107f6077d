package com.daldato.launcher.exported;

/** The hot-page app's progress screen's side of a download its receiver runs. */
public interface DownloadProgressListener {
    void onProgress(String url, int progress);

    void onComplete(String url, boolean success);
}
