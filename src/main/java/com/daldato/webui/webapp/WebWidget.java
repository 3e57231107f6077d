/*
 * Describes one widget of a web app and serializes it the same two ways WebAppInfo does: toJson
 * for the JSON form, nested under that app's webwidget array, and writeToParcel for Parcelable
 * transport read back through CREATOR. widgetId and size travel only in the parcel.
 */
package com.daldato.webui.webapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.WebWidgetCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebWidget implements Parcelable {
    public int widgetId;
    public String packageName;
    public String webUrl;
    public String title;
    public int width;
    public int height;
    public String caches;
    public long size;
    public String shortDesc;
    public String description;

    public boolean zoom;
    public boolean isFullscreen;

    public boolean preload;
    public int preloadGap;

    /**
     * Defaults to false, unlike WebAppInfo.bookmark.
     */
    public boolean bookmark;

    public long modifiedTime;

    /**
     * Returns null if any put throws JSONException; WebAppInfo.toJson then leaves this widget out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
            json.put("weburl", webUrl);
            json.put("title", title);
            json.put("width", width);
            json.put("height", height);
            json.put("iszoom", zoom);
            json.put("isfullscreen", isFullscreen);
            json.put("caches", caches);
            json.put("modifiedTime", modifiedTime);
            json.putOpt("preload", preload);
            // Integer division by 1000, so 1500 becomes 1.
            json.putOpt("preloadgap", preloadGap / 1000);
            json.putOpt("bookmark", bookmark);
            json.putOpt("description", description);
            json.putOpt("shortDesc", shortDesc);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    public static final Creator CREATOR = new WebWidgetCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(widgetId);
        out.writeString(packageName);
        out.writeString(webUrl);
        out.writeString(title);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(caches);
        out.writeLong(modifiedTime);
        out.writeInt(preloadGap);
        out.writeLong(size);
        out.writeString(description);
        out.writeString(shortDesc);

        boolean[] boolArray = new boolean[] {
                zoom, isFullscreen, preload, bookmark
        };
        out.writeBooleanArray(boolArray);
    }
}
