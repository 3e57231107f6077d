/*
 * Pairs a wallpaper's preview and thumbnail strings and lets them travel through an Android
 * Parcel, with CREATOR assigned once at class load.
 */
package com.daldato.launcher2.config;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParser$ConfigWallpaper implements Parcelable {
    public static final Parcelable.Creator CREATOR;

    private String previewUrl;
    private String thumbnailUrl;

    public ConfigParser$ConfigWallpaper(String preview, String thumbnail) {
        previewUrl = preview;
        thumbnailUrl = thumbnail;
    }

    public String getPreview() {
        return previewUrl;
    }

    public String getThumbnail() {
        return thumbnailUrl;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Any reader of this parcel must take preview first, then thumbnail, matching this write
        // order.
        dest.writeString(previewUrl);
        dest.writeString(thumbnailUrl);
    }

    static  {
        CREATOR = new WallpaperCreator();
    }
}
