/*
 * Parcelable creator that rebuilds an OnlineIconTheme through its Parcel constructor; newArray
 * returns an array of the requested size holding only nulls.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

final class OnlineIconThemeCreator implements Parcelable.Creator {
    @Override
    public OnlineIconTheme createFromParcel(Parcel parcel) {
        return new OnlineIconTheme(parcel);
    }

    @Override
    public OnlineIconTheme[] newArray(int size) {
        return new OnlineIconTheme[size];
    }
}
