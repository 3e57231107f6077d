package com.nd.hilauncherdev.webconnect.downloadmanage.model;

/** One download task: what is fetched, from where, to where, and how far it got. */
public class BaseDownloadInfo {

    private final String id;
    private final int fileType;
    private final String title;
    public String url;
    public String savedDir;
    public String savedName;
    public int progress;

    public BaseDownloadInfo(String id, int fileType, String url, String title, String savedDir, String savedName) {
        this.id = id;
        this.fileType = fileType;
        this.url = url;
        this.title = title;
        this.savedDir = savedDir;
        this.savedName = savedName;
    }

    public String getId() {
        return id;
    }

    public int getFileType() {
        return fileType;
    }

    public String getTitle() {
        return title;
    }
}
