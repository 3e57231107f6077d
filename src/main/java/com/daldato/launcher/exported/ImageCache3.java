package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded thumbnails in memory, by path, up to the configured size. */
public class ImageCache3 {

    private final LruCache<String, Bitmap> memory;

    public ImageCache3(Context context, ImageCacheConfig config) {
        memory = new LruCache<String, Bitmap>(config.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public Bitmap get(String key) {
        return memory.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memory.put(key, bitmap);
        }
    }
}
