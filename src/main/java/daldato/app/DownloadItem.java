package daldato.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded wallpaper as the wallpaper screens list it and the download broadcasts carry it
 * (a parcelable array): its key (the wallpaper's id on the server, or its file), title, file,
 * preview and who made it ("localwallpaper" for the built-in one); name and previewPath are the
 * detail screen's (the built-in wallpaper's name and preview drawable).
 */
public class DownloadItem implements Parcelable {
    public long id;
    public String key;
    public String title;
    public String path;
    public String preview;
    public String producer;
    public String name;
    public String previewPath;

    public DownloadItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(preview);
        dest.writeString(producer);
        dest.writeString(name);
        dest.writeString(previewPath);
    }

    public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {
        public DownloadItem createFromParcel(Parcel in) {
            DownloadItem item = new DownloadItem();
            item.id = in.readLong();
            item.key = in.readString();
            item.title = in.readString();
            item.path = in.readString();
            item.preview = in.readString();
            item.producer = in.readString();
            item.name = in.readString();
            item.previewPath = in.readString();
            return item;
        }

        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
}
