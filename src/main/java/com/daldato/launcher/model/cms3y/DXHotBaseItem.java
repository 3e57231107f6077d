/*
 * Extends the base record with image URLs, a content type and a modification time, and writes them
 * to the parcel after the base fields.
 */
package com.daldato.launcher.model.cms3y;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.DXHotBaseItemCreator;

public class DXHotBaseItem extends DXHotBase {
    public boolean visible = false;

    public String coverUrl;

    public int contentType;

    public long modifiedTime;

    public String imageUrl;

    public String wideImageUrl;

    public String thumbnailUrl;

    /**
     * The protected no-argument constructor lets subclasses create empty records and fill them
     * from JSON.
     */
    protected DXHotBaseItem() {
        super();
    }

    public DXHotBaseItem(Parcel source) {
        // Read order must match writeToParcel: base fields, then coverUrl, contentType,
        // modifiedTime, imageUrl and wideImageUrl.
        super(source);
        coverUrl = source.readString();
        contentType = source.readInt();
        modifiedTime = source.readLong();

        imageUrl = source.readString();
        wideImageUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(coverUrl);
        dest.writeInt(contentType);
        dest.writeLong(modifiedTime);

        dest.writeString(imageUrl);
        dest.writeString(wideImageUrl);
    }

    public static final Parcelable.Creator CREATOR = new DXHotBaseItemCreator();

}
