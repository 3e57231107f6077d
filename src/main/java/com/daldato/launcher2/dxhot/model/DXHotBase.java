/*
 * Parcelable base record holding an id, title, description and ext string. The parcel order id,
 * title, description, ext in writeToParcel must match the Parcel constructor, and subclasses
 * append their own fields after these.
 */
package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DXHotBase implements Parcelable {

    public String title;

    public long id;

    public String description;

    // extended string information.
    public String ext;

    protected DXHotBase() {

    }

    public DXHotBase(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.ext = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.ext);

    }

    public static final Parcelable.Creator CREATOR = new DXHotBaseCreator();

    @Override
    public String toString() {
        // Shows only id and title; description and ext are left out.
        return "id=" + this.id + "   title=" + this.title;
    }
}
