package com.nd.hilauncherdev.app;

/** An app recommended for a dock slot: its package, name, icon and download addresses, description. */
public class DockRecommendAppInfo {

    public String identifier;
    public String name;
    public String iconUrl;
    public String downloadUrl;
    public String description;

    public String getPackageName() {
        return identifier;
    }

    public String getTitle() {
        return name;
    }

    /** The icon's address. */
    public String getUrl() {
        return iconUrl;
    }

    /** The apk's download address. */
    public String getExtraInfo() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
