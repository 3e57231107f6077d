package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotImageCreator implements Parcelable.Creator {

    @Override
    public DXHotImage createFromParcel(Parcel source) {
        return new DXHotImage(source);
    }

    @Override
    public DXHotImage[] newArray(int size) {
        return new DXHotImage[size];
    }
}
