package com.daldato.downloadmgr;

import com.daldato.downloadmgr.model.DownloadInfo;

/** Told of every change (progress, status) of a download; called on the download's worker thread. */
public interface DownloadObserver {
    void onDownloadChanged(DownloadInfo info);
}
