package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotAPKCreator implements Parcelable.Creator {

    @Override
    public DXHotAPK createFromParcel(Parcel source) {
        return new DXHotAPK(source);
    }

    @Override
    public DXHotAPK[] newArray(int size) {
        return new DXHotAPK[size];
    }
}
