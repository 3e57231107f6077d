/*
 * Parcelable creator that restores an OnlineWallpaper by handing the parcel to its Parcel
 * constructor; newArray returns a null-filled array of that size.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

final class OnlineWallpaperCreator implements Parcelable.Creator {
    @Override
    public OnlineWallpaper createFromParcel(Parcel parcel) {
        return new OnlineWallpaper(parcel);
    }

    @Override
    public OnlineWallpaper[] newArray(int size) {
        return new OnlineWallpaper[size];
    }
}
