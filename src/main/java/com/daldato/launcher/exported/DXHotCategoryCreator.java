package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.model.cms3y.DXHotCategory;

public class DXHotCategoryCreator implements Parcelable.Creator {

    @Override
    public DXHotCategory createFromParcel(Parcel source) {
        return new DXHotCategory(source);
    }

    @Override
    public DXHotCategory[] newArray(int size) {
        return new DXHotCategory[size];
    }
}
