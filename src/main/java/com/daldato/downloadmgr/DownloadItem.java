package com.daldato.downloadmgr;

import android.os.Parcel;
import android.os.Parcelable;

/** A downloaded file as announced in a broadcast's parcelable array; url is where it came from. */
public class DownloadItem implements Parcelable {
    public String url;

    public DownloadItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {
        public DownloadItem createFromParcel(Parcel in) {
            DownloadItem item = new DownloadItem();
            item.url = in.readString();
            return item;
        }

        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
}
