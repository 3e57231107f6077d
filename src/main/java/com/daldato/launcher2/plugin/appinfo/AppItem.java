/*
 * Holds one app entry's package name, title and icon, and records at construction whether that
 * package is installed, along with the inherited update time.
 */
package com.daldato.launcher2.plugin.appinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppItem extends PackageInfoHelper {
    public String packageName;
    public String title;
    public Drawable icon ;

    public boolean installed = false;

    public AppItem(){}

    public AppItem(Context context, String pkgName, String titleRes, Drawable iconDrawable, long lastUpdated){
           packageName = pkgName;
           title = titleRes;
           icon = iconDrawable;
        installed = PackageInfoHelper.isInstalled(context, pkgName);
        this.lastUpdated = lastUpdated;
    }
}
