package com.daldato.appupdate;

import android.content.Context;

/** Told how the update archive's download goes: its start, its progress, its end (result 0 when it ended well). */
public interface DXDownloadProgressListener {
    void onDownloadStart(Context context, String filename, long bytesSoFar, long totalBytes);

    void onUpdateProgress(Context context, long bytesSoFar, long totalBytes);

    void onDownloadComplete(Context context, String filename, boolean success, int retryAfter, String newUri, int result);
}
