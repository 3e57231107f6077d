/*
 * Parcelable creator that rebuilds an IconBkgTheme by handing the parcel to its Parcel
 * constructor; newArray returns an array of nulls.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

final class IconBkgThemeCreator implements Parcelable.Creator {
    @Override
    public IconBkgTheme createFromParcel(Parcel parcel) {
        return new IconBkgTheme(parcel);
    }

    @Override
    public IconBkgTheme[] newArray(int size) {
        return new IconBkgTheme[size];
    }
}
