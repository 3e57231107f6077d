package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.util.Map;

/** Icons read from files, kept in memory under their CacheKey; one loader a process. */
public class ImageLoader2 {

    private static ImageLoader2 instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private final Context context;

    private ImageLoader2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    /** The icon already in memory for the key, else null. */
    public Bitmap getCachedBitmap(CacheKey key) {
        return key.path == null ? null : cache.get(key.path);
    }

    /** The icon for the key, read from its file when not in memory; the key's default icon when there is none. */
    public Bitmap getBitmap(CacheKey key) {
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null && key.path != null) {
            bitmap = BitmapFactory.decodeFile(key.path);
            if (bitmap != null) {
                cache.put(key.path, bitmap);
            }
        }
        return bitmap != null ? bitmap : key.defaultIcon;
    }

    /** Reads the key's icon on the worker thread and hands it to the owner on the main thread. */
    public void load(final CacheKey key, final CachedBitmapOwner owner) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(key);
                if (bitmap == null) {
                    return;
                }
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.setCacheImageDrawable(new CacheDrawable(new BitmapDrawable(context.getResources(), bitmap)));
                    }
                });
            }
        });
    }

    /** Drops the bitmap from memory. */
    public void release(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        for (Map.Entry<String, Bitmap> entry : cache.snapshot().entrySet()) {
            if (entry.getValue() == bitmap) {
                cache.remove(entry.getKey());
            }
        }
    }

    public void cancelAll() {
        cache.evictAll();
    }
}
