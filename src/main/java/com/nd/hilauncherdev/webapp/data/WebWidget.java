package com.nd.hilauncherdev.webapp.data;

/**
 * One widget of a web app: a row of the webwidget table.
 */
public class WebWidget {
    public int id;
    public String webAppId;
    public String webUrl;
    public String title;
    public int width;
    public int height;
    public boolean isZoom;
    public boolean isFullscreen;
    public String caches;
    public long modifiedTime;
    public boolean preload;
    public int preloadGap;
    public long preloadTime;
    public boolean bookmark;
    public String description;
    public String shortDesc;
}
