package com.nd.hilauncherdev.webapp.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One web app: a row of the webapp table with its widgets.
 */
public class WebApp implements java.io.Serializable {
    public int id;
    public int serverId;
    public String webAppId;
    public String title;
    public String webUrl;
    public String iconUrl;
    public String caches;
    public int orientation;
    public boolean isFullscreen;
    public String description;
    public String shortDesc;
    public String author;
    public boolean preload;
    public int preloadGap;
    public long preloadTime;
    public int minSdkVersion;
    public int versionCode;
    public String versionName;
    public long installTime;
    public boolean isAd;
    public transient Bitmap icon;
    public List<String> permissions;
    public boolean bookmark;
    public long modifiedTime;
    public String tags;
    public ArrayList<WebWidget> widgets;

    public String getSummary() {
        return "WebApp[" + webAppId + ", " + title + ", " + webUrl + "]";
    }
}
