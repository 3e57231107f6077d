package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.model.cms3y.DXHotBaseItem;

public class DXHotBaseItemCreator implements Parcelable.Creator {

    @Override
    public DXHotBaseItem createFromParcel(Parcel source) {
        return new DXHotBaseItem(source);
    }

    @Override
    public DXHotBaseItem[] newArray(int size) {
        return new DXHotBaseItem[size];
    }
}
