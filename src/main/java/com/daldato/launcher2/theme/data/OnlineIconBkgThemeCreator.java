/*
 * Parcelable creator that rebuilds an OnlineIconBkgTheme by passing the parcel to its Parcel
 * constructor; newArray returns a null-filled array of that size.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

final class OnlineIconBkgThemeCreator implements Parcelable.Creator {
    @Override
    public OnlineIconBkgTheme createFromParcel(Parcel parcel) {
        return new OnlineIconBkgTheme(parcel);
    }

    @Override
    public OnlineIconBkgTheme[] newArray(int size) {
        return new OnlineIconBkgTheme[size];
    }
}
