package com.nd.hilauncherdev.datamodel;

import android.os.Environment;

/** Where the shop keeps its files. */
public class ShopPaths {

    /** The shop's files live on external storage, so the shop works only while it is mounted. */
    public static boolean isEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
