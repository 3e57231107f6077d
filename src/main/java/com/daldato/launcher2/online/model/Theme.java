package com.daldato.launcher2.online.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * A recommended theme from the server, as the theme widget keeps it (one row of the recommend
 * table). state: 0 new, 1 downloading, 2 downloaded, 3 installing, 4 paused, 5 installed.
 */
public class Theme {
    public int id;
    public int serverId;
    public String name;
    public String author;
    public String packageName;
    public long publishedTime;
    public long size;
    public String intro;
    public String thumbnailUrl;
    public Bitmap thumbnail;
    public String[] previewImages = new String[0];
    public String file;
    public String apkPath;
    public int state;
    public int progress;

    /** The theme's package is installed on the device. */
    public boolean isInstalled(Context context) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
