package com.nd.hilauncherdev.webapp.data;

/**
 * One bookmark: a row of the bookmark table.
 */
public class BookmarkItem {
    public long id;
    public String appId;
    public String title;
    public String url;
    public long createdTime;
    public String note;
}
