package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotTabCreator implements Parcelable.Creator {

    @Override
    public DXHotTab createFromParcel(Parcel source) {
        return new DXHotTab(source);
    }

    @Override
    public DXHotTab[] newArray(int size) {
        return new DXHotTab[size];
    }
}
