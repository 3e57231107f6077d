package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotAdsCreator implements Parcelable.Creator {

    @Override
    public DXHotAds createFromParcel(Parcel source) {
        return new DXHotAds(source);
    }

    @Override
    public DXHotAds[] newArray(int size) {
        return new DXHotAds[size];
    }
}
