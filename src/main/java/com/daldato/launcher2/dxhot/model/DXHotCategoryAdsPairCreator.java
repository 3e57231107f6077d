package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotCategoryAdsPairCreator implements Parcelable.Creator {

    @Override
    public DXHotCategoryAdsPair createFromParcel(Parcel source) {
        return new DXHotCategoryAdsPair(source);
    }

    @Override
    public DXHotCategoryAdsPair[] newArray(int size) {
        return new DXHotCategoryAdsPair[size];
    }
}
