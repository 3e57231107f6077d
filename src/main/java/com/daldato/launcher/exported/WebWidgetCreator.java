package com.daldato.launcher.exported;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.webui.webapp.WebWidget;

/** Reads a WebWidget in the order WebWidget.writeToParcel writes it. */
public class WebWidgetCreator implements Parcelable.Creator<WebWidget> {

    @Override
    public WebWidget createFromParcel(Parcel in) {
        WebWidget widget = new WebWidget();
        widget.widgetId = in.readInt();
        widget.packageName = in.readString();
        widget.webUrl = in.readString();
        widget.title = in.readString();
        widget.width = in.readInt();
        widget.height = in.readInt();
        widget.caches = in.readString();
        widget.modifiedTime = in.readLong();
        widget.preloadGap = in.readInt();
        widget.size = in.readLong();
        widget.description = in.readString();
        widget.shortDesc = in.readString();
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        widget.zoom = flags[0];
        widget.isFullscreen = flags[1];
        widget.preload = flags[2];
        widget.bookmark = flags[3];
        return widget;
    }

    @Override
    public WebWidget[] newArray(int size) {
        return new WebWidget[size];
    }
}
