/*
 * Callbacks for a download's start, periodic progress and end, each keyed by task key. The end
 * call also reports the file path, success and interruption.
 */
package com.daldato.launcher2.online;

import android.content.Context;

public interface DownloadListener {

    void onDownloadStarted(Context context, String taskKey, long downloadedSize, long totalSize);

    void onDownloadEnded(Context context, String taskKey, String filePath, boolean isSuccessful, boolean isInterrupted);

    void onDownloadProgress(Context context, String taskKey, long downloadedSize, long totalSize);

}
