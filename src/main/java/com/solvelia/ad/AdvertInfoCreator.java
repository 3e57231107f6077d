/*
 * Parcelable creator for AdvertSDKManager.AdvertInfo: it rebuilds one record through the record's
 * Parcel constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.solvelia.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvertInfoCreator implements Parcelable.Creator<AdvertSDKManager.AdvertInfo> {
    @Override
    public AdvertSDKManager.AdvertInfo createFromParcel(Parcel source) {
        return new AdvertSDKManager.AdvertInfo(source);
    }

    @Override
    public AdvertSDKManager.AdvertInfo[] newArray(int size) {
        return new AdvertSDKManager.AdvertInfo[size];
    }
}
