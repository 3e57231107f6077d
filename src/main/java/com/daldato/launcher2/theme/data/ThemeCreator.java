package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for Theme; reading is left to Theme(Parcel).
 */
final class ThemeCreator implements Parcelable.Creator {
    @Override
    public Theme createFromParcel(Parcel parcel) {
        return new Theme(parcel);
    }

    @Override
    public Theme[] newArray(int size) {
        return new Theme[size];
    }
}
