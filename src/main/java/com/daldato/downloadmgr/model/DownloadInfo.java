package com.daldato.downloadmgr.model;

import com.daldato.downloadmgr.DownloadObserver;

/**
 * One download's state as handed to DownloadObservers: key is the download url, category the
 * caller's group ("folder_virtual", "update_folder" ...), extra the package name once known.
 */
public class DownloadInfo implements DownloadObserver {
    public long id;
    public String key;
    public String category;
    public String extra;
    public String title;
    public String path;
    public int status;
    public long currentBytes;
    public long totalBytes;
    /** Who asked for the download ("dxhot", "update_folder" ...). */
    public String source;
    /** The download's kind: 2 an app, 4 a wallpaper, -1 not told. */
    public int type = -1;

    public void setId(long id) {
        this.id = id;
    }

    /** As its own listener: takes on the download's progress, status and file. */
    @Override
    public void onDownloadChanged(DownloadInfo info) {
        if (info.id != id) {
            return;
        }
        status = info.status;
        currentBytes = info.currentBytes;
        totalBytes = info.totalBytes;
        path = info.path;
        extra = info.extra;
    }
}
