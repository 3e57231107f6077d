package com.daldato.launcher2.webapp;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One web app: its id, name, home page, icon, window mode and the permissions its pages get. */
public class WebApp implements Parcelable {
    public String id;
    public String name;
    public String url;
    /** The page opened instead of the home page when the app starts, or null. */
    public String startUrl;
    public String iconUrl;
    public Bitmap icon;
    public boolean fullscreen;
    /** 0 follows the sensor, 1 portrait, 2 landscape. */
    public int orientation;
    public String cacheMode = "NORMAL";
    public List<String> permissions;

    public WebApp() {
    }

    WebApp(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        startUrl = in.readString();
        iconUrl = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        fullscreen = in.readInt() != 0;
        orientation = in.readInt();
        cacheMode = in.readString();
        permissions = in.createStringArrayList();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(url);
        out.writeString(startUrl);
        out.writeString(iconUrl);
        out.writeParcelable(icon, flags);
        out.writeInt(fullscreen ? 1 : 0);
        out.writeInt(orientation);
        out.writeString(cacheMode);
        out.writeStringList(permissions == null ? new ArrayList<String>() : permissions);
    }

    public static final Parcelable.Creator<WebApp> CREATOR = new Parcelable.Creator<WebApp>() {
        public WebApp createFromParcel(Parcel in) {
            return new WebApp(in);
        }

        public WebApp[] newArray(int size) {
            return new WebApp[size];
        }
    };
}
