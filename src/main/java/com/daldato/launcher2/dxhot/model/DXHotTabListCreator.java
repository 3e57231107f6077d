package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotTabListCreator implements Parcelable.Creator {

    @Override
    public DXHotTabList createFromParcel(Parcel source) {
        return new DXHotTabList(source);
    }

    @Override
    public DXHotTabList[] newArray(int size) {
        return new DXHotTabList[size];
    }
}
