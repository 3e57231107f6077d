package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;

/** One app on the slot machine's wheels: what it shows, where it downloads and whether it is installed. */
public class SlotItem {
    public String title;
    public String packageName;
    public String downloadUrl;
    public String iconUrl;
    public Drawable icon;
    public boolean installed;
    /** The item's download state while the screen is up; null when none. */
    public Object state;

    @Override
    public String toString() {
        return "SlotItem[" + title + ", " + packageName + ", " + downloadUrl + ", installed=" + installed + "]";
    }
}
