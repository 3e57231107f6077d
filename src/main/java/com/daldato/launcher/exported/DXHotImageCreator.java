package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.model.cms3y.DXHotImage;

public class DXHotImageCreator implements Parcelable.Creator {

    @Override
    public DXHotImage createFromParcel(Parcel source) {
        return new DXHotImage(source);
    }

    @Override
    public DXHotImage[] newArray(int size) {
        return new DXHotImage[size];
    }
}
