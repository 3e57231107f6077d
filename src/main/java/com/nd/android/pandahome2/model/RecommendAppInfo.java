package com.nd.android.pandahome2.model;

/**
 * An app the new-user guide recommends on its last page: its name and slogan, its icon (from a
 * url, or "drawable:name" of the program's own drawables) and where its apk comes from. A
 * promotion from the server also tells for whom it is: targetScope "all", or only the channel
 * given.
 */
public class RecommendAppInfo {
    public String name;
    public String slogan;
    public String packageName;
    public String iconUrl;
    public String backupIconUrl;
    public String iconRes;
    public String downloadUrl;
    public String extra;
    public String targetScope = "";
    public String channel = "";
}
