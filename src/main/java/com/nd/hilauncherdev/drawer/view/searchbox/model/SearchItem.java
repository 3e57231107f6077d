package com.nd.hilauncherdev.drawer.view.searchbox.model;

/**
 * One entry of the search box's hot words: a word to search, a web link or an app to download.
 * actionType tells what a tap does ("1" advanced web search, "5"/"6" the word's own kinds, "7" open
 * linkUrl).
 */
public class SearchItem {
    public String name;
    public String linkUrl;
    public String actionType;
    public int color;
    public String identifier;
    public int id;
    public String resId;
    public String size;
    public int star;
    public String author;
    public String iconUrl;
    public String downloadCount;
    public String versionName;
    public int versionCode;
    public String downloadUrl;

    public SearchItem() {
    }

    public SearchItem(String name, String linkUrl, String actionType, int color) {
        this.name = name;
        this.linkUrl = linkUrl;
        this.actionType = actionType;
        this.color = color;
    }
}
