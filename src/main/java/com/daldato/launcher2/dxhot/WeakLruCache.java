/*
 * Two-level cache. put stores each value in an access-ordered LinkedHashMap capped at the
 * constructor size, and also as a KeyedWeakReference in weakCache. get tries the strong map first
 * and then the weak one, so an entry evicted from the LRU part is still returned until the
 * collector clears it. Cleared references arrive on refQueue, and expungeStaleEntries removes
 * their keys at the start of each put and get. All public methods are synchronized on the
 * instance.
 */
package com.daldato.launcher2.dxhot;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Strong LRU cache backed by weak references for entries evicted from it.
public class WeakLruCache {
    private final HashMap lruCache;
    private final HashMap weakCache;
    private ReferenceQueue refQueue;

    public WeakLruCache(final int size) {
        this.weakCache = new HashMap();
        this.refQueue = new ReferenceQueue();
        // With accessOrder set to true, get moves an entry to the young end. With size 20, the
        // 21st distinct put evicts the least recently used entry.
        this.lruCache = new LinkedHashMap(size, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return this.size() > size;
            }
        };
    }

    private void expungeStaleEntries() {
        for(KeyedWeakReference reference = (KeyedWeakReference)this.refQueue.poll(); reference != null; reference = (KeyedWeakReference)this.refQueue.poll()) {
            this.weakCache.remove(reference.key);
        }

    }

    public synchronized Object put(Object k, Object v) {
        this.expungeStaleEntries();
        this.lruCache.put(k, v);
        KeyedWeakReference oldRef = (KeyedWeakReference)this.weakCache.put(k, new KeyedWeakReference(k, v, this.refQueue));
        // Returns the value previously stored for the key, or null if there was none or it was
        // already collected.
        return oldRef == null?null:oldRef.get();
    }

    public synchronized Object get(Object k) {
        this.expungeStaleEntries();
        Object cached = this.lruCache.get(k);
        if(cached == null) {
            KeyedWeakReference r = (KeyedWeakReference)this.weakCache.get(k);
            if(r == null) {
                cached = null;
            } else {
                cached = r.get();
            }
        }

        return cached;
    }

    public synchronized void clear() {
        this.lruCache.clear();
        this.weakCache.clear();
        // Replacing the queue detaches references from cleared entries, so they cannot later
        // remove a key put again after the clear.
        this.refQueue = new ReferenceQueue();
    }
}
