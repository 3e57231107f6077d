/*
 * Adds image URLs, a content type, a modification time and two flags to the base record, and picks
 * an image URL for the screen density. Its parcel fields follow the base fields in one fixed order
 * shared by writeToParcel and the Parcel constructor, and iconUrl and checked are not written.
 */
package com.daldato.launcher2.dxhot.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.util.DisplayUtils;

public class DXHotBaseItem extends DXHotBase {

    public int contentType;

    public String thumbUrl;
    public String iconUrl;
    public long modifiedTime;

    public String wideImageUrl;
    public String narrowImageUrl;

    public boolean checked = false;

    /** The item's details have been loaded, so its actions can run. Not parcelled. */
    public boolean enabled = false;

    protected DXHotBaseItem() {

    }

    public DXHotBaseItem(Parcel in) {
        super(in);

        this.thumbUrl = in.readString();
        this.contentType = in.readInt();
        this.modifiedTime = in.readLong();
        this.narrowImageUrl = in.readString();
        this.wideImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl(Context context) {
        // Only a density of exactly 160 dpi gets the narrow image; every other density, higher or
        // lower, gets the wide one.
        if (DisplayUtils.getDensityDpi(context) != 160.0F) {
            return wideImageUrl;
        } else {
            return narrowImageUrl;
        }
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        dest.writeString(this.thumbUrl);
        dest.writeInt(this.contentType);
        dest.writeLong(this.modifiedTime);
        dest.writeString(this.narrowImageUrl);
        dest.writeString(this.wideImageUrl);
    }

    public static final Parcelable.Creator CREATOR = new DXHotBaseItemCreator();
}
