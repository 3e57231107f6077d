/*
 * Parcelable pair of one ad id and an array of ad ids, written and read in that order.
 */
package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DXHotCategoryAdsPair implements Parcelable {

    public long adId;
    public long[] adIds;

    protected DXHotCategoryAdsPair() {

    }

    public DXHotCategoryAdsPair(Parcel in) {
        this.adId = in.readLong();
        // createLongArray returns null when a null array was written, so a null adIds survives the
        // round trip.
        this.adIds = in.createLongArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(this.adId);
        dest.writeLongArray(this.adIds);
    }

    public static final Parcelable.Creator CREATOR = new DXHotCategoryAdsPairCreator();
}
