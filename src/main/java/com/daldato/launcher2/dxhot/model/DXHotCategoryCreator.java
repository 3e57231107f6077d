package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotCategoryCreator implements Parcelable.Creator {

    @Override
    public DXHotCategory createFromParcel(Parcel source) {
        return new DXHotCategory(source);
    }

    @Override
    public DXHotCategory[] newArray(int size) {
        return new DXHotCategory[size];
    }
}
