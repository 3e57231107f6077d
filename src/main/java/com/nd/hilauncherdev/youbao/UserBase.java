package com.nd.hilauncherdev.youbao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户基本信息: nickname and avatar url, passed between screens as a Parcelable.
 */
public class UserBase implements Parcelable {

    public static final Parcelable.Creator CREATOR = new UserBaseCreator();

    public String nickName;

    public String headUrl;

    public UserBase() {
    }

    UserBase(Parcel in) {
        nickName = in.readString();
        headUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(headUrl);
    }
}
