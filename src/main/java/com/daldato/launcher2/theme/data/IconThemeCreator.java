/*
 * Parcelable creator that rebuilds an IconTheme from its parcel via the Parcel constructor;
 * newArray returns nulls of the requested size.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

final class IconThemeCreator implements Parcelable.Creator {

    @Override
    public IconTheme createFromParcel(Parcel parcel) {
        return new IconTheme(parcel);
    }

    @Override
    public IconTheme[] newArray(int size) {
        return new IconTheme[size];
    }
}
