package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.model.cms3y.DXHotCategoryAdsPair;

public class DXHotCategoryAdsPairCreator implements Parcelable.Creator {

    @Override
    public DXHotCategoryAdsPair createFromParcel(Parcel source) {
        return new DXHotCategoryAdsPair(source);
    }

    @Override
    public DXHotCategoryAdsPair[] newArray(int size) {
        return new DXHotCategoryAdsPair[size];
    }
}
