/*
 * A Parcelable record holding an id, title, description and extra string. The Parcel constructor
 * reads these fields in exactly the order writeToParcel writes them (one long, then three
 * strings). Subclasses append their own fields after these.
 */
package com.daldato.launcher.model.cms3y;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.DXHotBaseCreator;

public class DXHotBase implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DXHotBaseCreator();

    public long itemId;

    public String title;

    public String description;

    public String extra;

    @Override
    public int describeContents() {
        return 0;
    }

    public DXHotBase() {
    }

    public DXHotBase(Parcel source) {
        itemId = source.readLong();
        title = source.readString();
        description = source.readString();
        extra = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(itemId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(extra);
    }

    @Override
    public String toString() {
        // Shows only the id and title; description and extra are left out.
        return "id=" + itemId + "   title=" + title;
    }
}
