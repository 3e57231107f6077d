package com.baidu.dx.personalize.theme.shop;

import android.os.Environment;

/**
 * File access of the theme shop: downloads go to external storage.
 */
public class ShopFileIO {

    /** Whether external storage is mounted writable, so a theme can be saved. */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The server's text for display: null becomes "". */
    public static String safeText(String text) {
        return text == null ? "" : text;
    }
}
