/*
 * Holds the public, mutable description of a web widget: its display texts, grid size in cells,
 * URL, timestamps, type and four state flags. It can be flattened into a Parcel so it can be
 * passed between components.
 */
package com.daldato.dxhot.webapp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WebWidget implements Parcelable {
    public int sortOrder;

    public String title;
    public String iconUrl;
    public String packageName;
    public String description;
    public String previewUrl;

    public int widthCells;
    public int heightCells;
    public String url;

    public long installTime;
    public long updateTime;

    public int type;
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public boolean removable;

    public WebWidget() {
    }

    /**
     * The reading side in WebWidgetCreator has to consume values in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator CREATOR = new WebWidgetCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortOrder);

        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(packageName);

        dest.writeInt(widthCells);
        dest.writeInt(heightCells);
        dest.writeString(url);

        dest.writeLong(installTime);
        // The write order is not the declaration order: type sits between installTime and
        // updateTime, and description and previewUrl come after both.
        dest.writeInt(type);
        dest.writeLong(updateTime);

        dest.writeString(description);
        dest.writeString(previewUrl);

        // The four flags share one boolean array, with enabled at index 0 through removable at
        // index 3, so a reader must use the same indices.
        boolean[] bools = new boolean[4];
        bools[0] = enabled;
        bools[1] = visible;
        bools[2] = locked;
        bools[3] = removable;
        dest.writeBooleanArray(bools);
    }
}
