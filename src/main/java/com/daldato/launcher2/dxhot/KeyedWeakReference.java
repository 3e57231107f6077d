/*
 * Weak reference that carries its map key, so WeakLruCache can remove the entry once the referent
 * is collected.
 */
package com.daldato.launcher2.dxhot;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class KeyedWeakReference extends WeakReference {
    Object key;

    public KeyedWeakReference(Object key, Object value, ReferenceQueue queue) {
        super(value, queue);
        this.key = key;
    }
}
