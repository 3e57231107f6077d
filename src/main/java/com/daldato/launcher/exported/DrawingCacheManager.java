package com.daldato.launcher.exported;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps account of the drawing caches that home-screen views keep, and frees them all at once. */
public class DrawingCacheManager {

    private static final DrawingCacheManager INSTANCE = new DrawingCacheManager();

    private final Map<View, DrawingCacheInfo> caches = new WeakHashMap<View, DrawingCacheInfo>();

    public static DrawingCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(View view, DrawingCacheInfo info) {
        caches.put(view, info);
    }

    /** The bytes that the kept caches hold. */
    public synchronized long getTotalBytes() {
        long total = 0;
        for (DrawingCacheInfo info : caches.values()) {
            total += info.bytes;
        }
        return total;
    }

    /** Every view drops its kept bitmaps. */
    public void clear() {
        ArrayList<View> views;
        synchronized (this) {
            views = new ArrayList<View>(caches.keySet());
            caches.clear();
        }
        for (View view : views) {
            if (view instanceof DrawingCacheOwner) {
                ((DrawingCacheOwner) view).clearCachedBitmaps();
            }
        }
    }
}
