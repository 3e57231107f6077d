package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded bitmaps by key, the least recently used dropped once the configured size is reached. */
public class ImageCache {

    private final LruCache<String, Bitmap> memory;

    public ImageCache(Context context, CacheConfig config) {
        memory = new LruCache<String, Bitmap>(Math.max(1, config.memCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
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

    /** Drops every bitmap. */
    public void release() {
        memory.evictAll();
    }

    /** Writes out what is kept for the next start; this cache is in memory only, so nothing is written. */
    public void flush() {
    }
}
