package com.daldato.launcher.exported;

/** The pictures loaded for the launcher's views, kept in memory; cleared when memory runs low. */
public class ImageCache2 {
    private static ImageCache2 instance;
    private final android.util.LruCache<String, android.graphics.Bitmap> cache =
            new android.util.LruCache<String, android.graphics.Bitmap>(64);

    public static synchronized ImageCache2 getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new ImageCache2();
        }
        return instance;
    }

    public void clear() {
        cache.evictAll();
    }
}
