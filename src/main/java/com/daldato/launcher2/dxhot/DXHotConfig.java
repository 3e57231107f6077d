package com.daldato.launcher2.dxhot;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/**
 * The hot list's switch and shared state: whether the home screen shows the hot shelf, whether
 * the user has opened the hot screen, and the shelf icons already fetched (kept weakly, last 20).
 */
public class DXHotConfig {

    /** Whether the home screen offers the hot shelf. */
    public static boolean enabled = true;

    private static final String PREFS = "dxhot";
    private static final String KEY_ENTERED = "entered";

    private static DXHotConfig sInstance;

    private final Context mContext;
    private final WeakLruCache bitmapCache = new WeakLruCache(20);

    private DXHotConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DXHotConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DXHotConfig(context);
        }
        return sInstance;
    }

    public Bitmap getCachedBitmap(String url) {
        return url == null ? null : (Bitmap) bitmapCache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            bitmapCache.put(url, bitmap);
        }
    }

    /** Records that the user has opened the hot screen. */
    public void markEntered() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_ENTERED, true).commit();
    }
}
