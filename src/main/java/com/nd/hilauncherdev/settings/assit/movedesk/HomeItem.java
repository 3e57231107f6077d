package com.nd.hilauncherdev.settings.assit.movedesk;

import android.graphics.drawable.Drawable;

/**
 * A home screen app on the phone whose desktop can be brought over: its name, package and icon.
 */
public class HomeItem {
    public String name;
    public String packageName;
    public Drawable recommendApp;

    public HomeItem(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.recommendApp = icon;
    }
}
