/*
 * A LinkedHashMap capped at maxSize entries. When accessOrder is true, the entry dropped is the
 * least recently accessed one.
 */
package com.daldato.launcher2.dxhot;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap<K, V> extends LinkedHashMap<K, V> {

    final DXHotDrawableCache owner;
    final int maxSize;

    LruMap(DXHotDrawableCache owner, int initialCapacity, float loadFactor, boolean accessOrder,
           int maxSize) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // LinkedHashMap calls this after each insert. For example, with maxSize 2, adding a third
        // key makes size 3 > 2, so exactly one eldest entry is removed.
        return size() > maxSize;
    }

}
