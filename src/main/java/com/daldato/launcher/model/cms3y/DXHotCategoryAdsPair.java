/*
 * Parcelable pairing of one id with an array of ad ids. The array is written with writeLongArray
 * and read back with createLongArray, so a null array comes back as null.
 */
package com.daldato.launcher.model.cms3y;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.DXHotCategoryAdsPairCreator;

public class DXHotCategoryAdsPair implements Parcelable {
    public long pairId;

    public long[] adIds;

    protected DXHotCategoryAdsPair() {}

    public DXHotCategoryAdsPair(Parcel source) {
        pairId = source.readLong();
        adIds = source.createLongArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pairId);
        dest.writeLongArray(adIds);
    }

    public static final Parcelable.Creator CREATOR = new DXHotCategoryAdsPairCreator();
}
