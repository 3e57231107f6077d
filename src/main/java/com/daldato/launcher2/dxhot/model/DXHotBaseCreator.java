package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotBaseCreator implements Parcelable.Creator {

    @Override
    public DXHotBase createFromParcel(Parcel source) {
        return new DXHotBase(source);
    }

    @Override
    public DXHotBase[] newArray(int size) {
        return new DXHotBase[size];
    }
}
