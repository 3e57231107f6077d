package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.model.cms3y.DXHotTabList;

public class DXHotTabListCreator implements Parcelable.Creator {

    @Override
    public DXHotTabList createFromParcel(Parcel source) {
        return new DXHotTabList(source);
    }

    @Override
    public DXHotTabList[] newArray(int size) {
        return new DXHotTabList[size];
    }
}
