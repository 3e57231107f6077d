/*
 * Rebuilds UserBase objects from a Parcel for Android's Parcelable machinery.
 */
package com.nd.hilauncherdev.youbao;

import android.os.Parcel;
import android.os.Parcelable;

class UserBaseCreator implements Parcelable.Creator {
    /**
     * 创建UserBase对象
     */
    public UserBase createUserBase(Parcel in) {
        return new UserBase(in);
    }

    /**
     * 创建UserBase对象数组
     */
    public UserBase[] newUserBaseArray(int size) {
        return new UserBase[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The untyped Creator methods delegate to the typed helpers, so both paths build the same
        // objects.
        return createUserBase(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserBaseArray(size);
    }
}
