package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

class DXHotBaseItemCreator implements Parcelable.Creator {

    @Override
    public DXHotBaseItem createFromParcel(Parcel source) {
        return new DXHotBaseItem(source);
    }

    @Override
    public DXHotBaseItem[] newArray(int size) {
        return new DXHotBaseItem[size];
    }
}
