package com.daldato.downloadmgr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded file as announced in a broadcast's parcelable array and as the wallpaper screens
 * list it: url is where it came from, id its download (-1 the built-in wallpaper), contentId what
 * the one-key change sets (the file, or the built-in wallpaper's name), type who made it
 * ("localwallpaper" for the built-in one).
 */
public class DownloadItem implements Parcelable {
    public String url;
    public long id;
    public String contentId;
    public String previewId;
    public String preview;
    public String name;
    public String type;
    public String filePath;
    public String title;

    public DownloadItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(id);
        dest.writeString(contentId);
        dest.writeString(previewId);
        dest.writeString(preview);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(filePath);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {
        public DownloadItem createFromParcel(Parcel in) {
            DownloadItem item = new DownloadItem();
            item.url = in.readString();
            item.id = in.readLong();
            item.contentId = in.readString();
            item.previewId = in.readString();
            item.preview = in.readString();
            item.name = in.readString();
            item.type = in.readString();
            item.filePath = in.readString();
            item.title = in.readString();
            return item;
        }

        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
}
