package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.webui.webapp.WebAppInfo;
import com.daldato.webui.webapp.WebWidget;

import java.util.Arrays;

/** Reads a WebAppInfo in the order WebAppInfo.writeToParcel writes it. */
public class WebAppInfoCreator implements Parcelable.Creator<WebAppInfo> {

    @Override
    public WebAppInfo createFromParcel(Parcel in) {
        WebAppInfo info = new WebAppInfo();
        info.type = in.readInt();
        info.appId = in.readLong();
        info.packageName = in.readString();
        info.webUrl = in.readString();
        info.iconUrl = in.readString();
        info.title = in.readString();
        info.orientation = in.readInt();
        info.versionName = in.readString();
        info.versionCode = in.readInt();
        info.minSdkVersion = in.readInt();
        info.modifiedTime = in.readLong();
        info.permissions.addAll(Arrays.asList(in.createStringArray()));
        info.caches = in.readString();
        info.preloadGap = in.readInt();
        info.cacheSize = in.readLong();
        info.author = in.readString();
        info.shortDesc = in.readString();
        info.description = in.readString();
        info.category = in.readString();
        info.tags = in.readString();
        Parcelable[] widgets = in.readParcelableArray(WebWidget.class.getClassLoader());
        if (widgets != null) {
            for (Parcelable widget : widgets) {
                info.widgets.add((WebWidget) widget);
            }
        }
        info.icon = in.readParcelable(Bitmap.class.getClassLoader());
        info.lastUsedTime = in.readLong();
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        info.showAds = flags[0];
        info.preload = flags[1];
        info.isFullscreen = flags[2];
        info.bookmark = flags[3];
        return info;
    }

    @Override
    public WebAppInfo[] newArray(int size) {
        return new WebAppInfo[size];
    }
}
