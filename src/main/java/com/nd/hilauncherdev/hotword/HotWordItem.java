package com.nd.hilauncherdev.hotword;

/**
 * A hot word as the box shows it. type: "1" a word searched on the web, "5" an app to download
 * (url its detail page, downloadUrl the apk), "6" a word searched by name, "7" a site opened.
 */
public class HotWordItem {
    public String name;
    public String identifier;
    public String description;
    public String iconUrl;
    public int color = 0xff333333;
    public String type;
    public String url;
    public String downloadUrl;
}
