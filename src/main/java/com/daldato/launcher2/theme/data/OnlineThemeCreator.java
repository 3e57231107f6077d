/*
 * Parcelable creator that restores an OnlineTheme through its Parcel constructor; newArray returns
 * a null-filled array of the given size.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

final class OnlineThemeCreator implements Parcelable.Creator {
    @Override
    public OnlineTheme createFromParcel(Parcel parcel) {
        return new OnlineTheme(parcel);
    }

    @Override
    public OnlineTheme[] newArray(int size) {
        return new OnlineTheme[size];
    }
}
