package com.daldato.launcher.exported;

import android.graphics.Bitmap;

/** What an image cache keeps a picture under: the file it is read from and the picture shown until then. */
public class CacheKey {
    public final String path;
    public final Bitmap defaultIcon;

    /** A key with no icon to show meanwhile. */
    public CacheKey(String path) {
        this(path, null);
    }

    public CacheKey(String path, Bitmap defaultIcon) {
        this.path = path;
        this.defaultIcon = defaultIcon;
    }
}
