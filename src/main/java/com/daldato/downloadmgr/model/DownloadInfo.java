package com.daldato.downloadmgr.model;

/**
 * One download's state as handed to DownloadObservers: key is the download url, category the
 * caller's group ("folder_virtual", "update_folder" ...), extra the package name once known.
 */
public class DownloadInfo {
    public long id;
    public String key;
    public String category;
    public String extra;
    public String title;
    public String path;
    public int status;
    public long currentBytes;
    public long totalBytes;
}
