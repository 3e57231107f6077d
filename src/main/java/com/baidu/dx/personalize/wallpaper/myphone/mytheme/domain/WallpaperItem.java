package com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One wallpaper: an online one (from the wallpaper list api, kept in the Wallpaper table of the
 * one-key change) or a local file. Passed between screens as a Parcelable.
 */
public class WallpaperItem implements Parcelable {

    /** The server's resource id; also the key of its cached thumbnail. */
    public String id;
    public String name;
    public String author;
    public String category;
    public int categoryId;
    public List<TagItem> tags;
    public String thumbUrl;
    public String previewUrl;
    public String downloadUrl;
    /** The address that the Wallpaper table keeps the item under. */
    public String url;
    public String resolution;
    /** The file size, as shown. */
    public String size;
    public String themeId;

    /** The local file that is applied. */
    public String path;
    /** The file shown in lists (a copy in the user's wallpaper folder, else path). */
    public String displayPath;
    /** The downloaded file that the copy came from. */
    public String sourcePath;
    /** The downloaded file of an online wallpaper, or null when it is not downloaded. */
    public String localPath;
    public String thumbPath;

    public WallpaperItem() {
    }

    protected WallpaperItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        author = in.readString();
        category = in.readString();
        categoryId = in.readInt();
        thumbUrl = in.readString();
        previewUrl = in.readString();
        downloadUrl = in.readString();
        url = in.readString();
        resolution = in.readString();
        size = in.readString();
        themeId = in.readString();
        path = in.readString();
        displayPath = in.readString();
        sourcePath = in.readString();
        localPath = in.readString();
        thumbPath = in.readString();
        int tagCount = in.readInt();
        if (tagCount >= 0) {
            tags = new ArrayList<TagItem>();
            for (int i = 0; i < tagCount; i++) {
                TagItem tag = new TagItem();
                tag.tagId = in.readString();
                tag.tagName = in.readString();
                tags.add(tag);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(author);
        out.writeString(category);
        out.writeInt(categoryId);
        out.writeString(thumbUrl);
        out.writeString(previewUrl);
        out.writeString(downloadUrl);
        out.writeString(url);
        out.writeString(resolution);
        out.writeString(size);
        out.writeString(themeId);
        out.writeString(path);
        out.writeString(displayPath);
        out.writeString(sourcePath);
        out.writeString(localPath);
        out.writeString(thumbPath);
        if (tags == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(tags.size());
            for (TagItem tag : tags) {
                out.writeString(tag.tagId);
                out.writeString(tag.tagName);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WallpaperItem> CREATOR = new Parcelable.Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };
}
