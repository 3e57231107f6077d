/*
 * Rebuilds a ConfigParser$ConfigWallpaper from a parcel by reading two strings in argument order,
 * and supplies typed arrays when lists are unparcelled.
 */
package com.daldato.launcher2.config;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperCreator implements Parcelable.Creator {

    @Override
    public ConfigParser$ConfigWallpaper[] newArray(int size) {
        return new ConfigParser$ConfigWallpaper[size];
    }

    @Override
    public ConfigParser$ConfigWallpaper createFromParcel(Parcel source) {
        return new ConfigParser$ConfigWallpaper(source.readString(), source.readString());
    }

}
