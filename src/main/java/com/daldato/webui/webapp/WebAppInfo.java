/*
 * Holds one web app's metadata and serializes it in two ways: toJson builds a JSONObject
 * (toJsonString returns its text), and writeToParcel flattens it for Android Parcelable transport,
 * with CREATOR supplying the reverse. The two forms carry different field sets: type, icon,
 * category, cacheSize and lastUsedTime go only into the parcel. Each WebWidget in widgets is
 * serialized through its own toJson or writeToParcel, so nested widgets follow the same two paths.
 */
package com.daldato.webui.webapp;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.WebAppInfoCreator;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInfo implements Parcelable {
    public int type;
    public long appId;
    public String packageName;
    public String webUrl;
    public String iconUrl;
    public Bitmap icon;
    public String title;
    public int orientation;
    public String versionName;
    public int versionCode;
    public int minSdkVersion;
    public long modifiedTime;
    /**
     * Raw set. writeToParcel copies it into a String[], so every element must be a String or
     * toArray throws ArrayStoreException. It must also be non-null there, while toJson accepts
     * null.
     */
    public HashSet permissions = new HashSet();
    public String caches;
    public String author;
    public String shortDesc;
    public String description;
    public String category;
    public long lastUsedTime;
    public boolean showAds = true;
    public long cacheSize;
    public boolean preload;
    public int preloadGap;
    public String tags;
    public boolean isFullscreen;
    public boolean bookmark = true;
    /**
     * Must be non-null for writeToParcel; toJson skips null entries.
     */
    public ArrayList<WebWidget> widgets = new ArrayList<WebWidget>();

    /**
     * Returns null instead of throwing when any put raises JSONException, so callers of toJson and
     * toJsonString must check for null.
     */
    public JSONObject toJson() {
        JSONObject appInfoJson = new JSONObject();
        try {
            appInfoJson.put("id", appId);
            appInfoJson.put("pkg", packageName);
            appInfoJson.put("weburl", webUrl);
            appInfoJson.put("iconurl", iconUrl);
            appInfoJson.put("title", title);
            appInfoJson.put("orientation", orientation);

            appInfoJson.put("versionName", versionName);
            appInfoJson.put("versionCode", versionCode);

            appInfoJson.put("minSdkVersion", minSdkVersion);
            appInfoJson.put("modifiedTime", modifiedTime);

            // The permission key is written only for a non-empty set; a null or empty set leaves
            // it out entirely rather than writing an empty array.
            if (permissions != null && !permissions.isEmpty()) {
                JSONArray permissionJson = new JSONArray();
                for (Object permission : permissions) {
                    permissionJson.put(permission);
                }
                appInfoJson.put("permission", permissionJson);
            }
            appInfoJson.put("caches", caches);

            // optional params
            appInfoJson.putOpt("ad", showAds);
            // putOpt drops an entry only when its value is null. The boxed booleans and ints here
            // are never null, so they always appear, while a null author, shortDesc, description
            // or tags is omitted.
            appInfoJson.putOpt("author", author);
            appInfoJson.putOpt("isfullscreen", isFullscreen);
            appInfoJson.putOpt("preload", preload);
            // Integer division: a preloadGap of 2500 is written as 2, and anything below 1000 is
            // written as 0.
            appInfoJson.putOpt("preloadgap", preloadGap / 1000);
            appInfoJson.putOpt("shortDesc", shortDesc);
            appInfoJson.putOpt("description", description);
            appInfoJson.putOpt("bookmark", bookmark);
            appInfoJson.putOpt("tags", tags);
            // Null widgets, and widgets whose toJson returned null, are skipped; webwidget is
            // added only if at least one widget survived.
            if (widgets != null && !widgets.isEmpty()) {
                int widgetSize = widgets.size();
                JSONArray widgetJson = new JSONArray();
                WebWidget webWidgetInfo;
                JSONObject temp;
                for (int i = 0; i < widgetSize; i++) {
                    webWidgetInfo = widgets.get(i);
                    if (webWidgetInfo != null) {
                        temp = webWidgetInfo.toJson();
                        if (temp != null) {
                            widgetJson.put(temp);
                        }
                    }
                }
                if (widgetJson.length() > 0) {
                    appInfoJson.put("webwidget", widgetJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            appInfoJson = null;
        }
        return appInfoJson;
    }

    public String toJsonString() {
        JSONObject temp = toJson();
        return temp != null ? temp.toString() : null;
    }

    public static final Creator CREATOR = new WebAppInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written in a fixed order, and the reader behind CREATOR must consume them in the
     * same order; adding or moving a write breaks unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(appId);
        dest.writeString(packageName);
        dest.writeString(webUrl);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeInt(orientation);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(minSdkVersion);
        dest.writeLong(modifiedTime);
        String[] permissionsArray = new String[permissions.size()];
        permissions.toArray(permissionsArray);
        dest.writeStringArray(permissionsArray);
        dest.writeString(caches);
        dest.writeInt(preloadGap);
        dest.writeLong(cacheSize);
        dest.writeString(author);
        dest.writeString(shortDesc);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(tags);

        WebWidget[] parcelablesWidgets = new WebWidget[widgets.size()];
        widgets.toArray(parcelablesWidgets);
        dest.writeParcelableArray(parcelablesWidgets, flags);
        
        dest.writeParcelable(icon, flags);
        dest.writeLong(lastUsedTime);

        // The four flags travel as one boolean array in this order: showAds, preload,
        // isFullscreen, bookmark.
        boolean[] flagArray = new boolean[] {
                showAds, preload, isFullscreen, bookmark
        };
        dest.writeBooleanArray(flagArray);
    }
}
