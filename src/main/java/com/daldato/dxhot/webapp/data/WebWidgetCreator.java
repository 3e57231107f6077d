package com.daldato.dxhot.webapp.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a WebWidget back in the order of WebWidget.writeToParcel. */
class WebWidgetCreator implements Parcelable.Creator {

    @Override
    public WebWidget createFromParcel(Parcel in) {
        WebWidget widget = new WebWidget();
        widget.sortOrder = in.readInt();

        widget.title = in.readString();
        widget.iconUrl = in.readString();
        widget.packageName = in.readString();

        widget.widthCells = in.readInt();
        widget.heightCells = in.readInt();
        widget.url = in.readString();

        widget.installTime = in.readLong();
        widget.type = in.readInt();
        widget.updateTime = in.readLong();

        widget.description = in.readString();
        widget.previewUrl = in.readString();

        boolean[] bools = new boolean[4];
        in.readBooleanArray(bools);
        widget.enabled = bools[0];
        widget.visible = bools[1];
        widget.locked = bools[2];
        widget.removable = bools[3];
        return widget;
    }

    @Override
    public WebWidget[] newArray(int size) {
        return new WebWidget[size];
    }
}
