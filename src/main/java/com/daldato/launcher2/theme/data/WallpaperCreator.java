package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for Wallpaper; reading is left to Wallpaper(Parcel).
 */
final class WallpaperCreator implements Parcelable.Creator {
    @Override
    public Wallpaper createFromParcel(Parcel parcel) {
        return new Wallpaper(parcel);
    }

    @Override
    public Wallpaper[] newArray(int size) {
        return new Wallpaper[size];
    }
}
