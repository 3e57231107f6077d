package com.daldato.launcher2.dxhot;

import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * Holds the most recently used drawables of the hot grid by item id; past its capacity the least
 * recently used one is dropped.
 */
public class DXHotDrawableCache {

    private final Map<Object, Drawable> map;

    public DXHotDrawableCache(int capacity) {
        map = new LruMap<Object, Drawable>(this, 16, 0.75f, true, capacity);
    }

    public synchronized void put(Object key, Drawable drawable) {
        map.put(key, drawable);
    }

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
