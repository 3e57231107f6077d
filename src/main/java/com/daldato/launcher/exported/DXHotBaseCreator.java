package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.model.cms3y.DXHotBase;

public class DXHotBaseCreator implements Parcelable.Creator {

    @Override
    public DXHotBase createFromParcel(Parcel source) {
        return new DXHotBase(source);
    }

    @Override
    public DXHotBase[] newArray(int size) {
        return new DXHotBase[size];
    }
}
