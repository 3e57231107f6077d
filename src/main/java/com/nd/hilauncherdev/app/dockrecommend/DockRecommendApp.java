package com.nd.hilauncherdev.app.dockrecommend;

/** A row of dock_recommend_app: an app recommended for a dock slot type. */
public class DockRecommendApp {

    private String pckName;
    private String name;
    private int type;
    private String iconUrl;
    private String downloadUrl;
    private String desc;

    public DockRecommendApp(String pckName, String name, int type, String iconUrl, String downloadUrl, String desc) {
        this.pckName = pckName;
        this.name = name;
        this.type = type;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.desc = desc;
    }

    public String getPckName() {
        return pckName;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDesc() {
        return desc;
    }
}
