/*
 * Holds a cell position and span, recycled through a static linked free list capped at 100
 * entries. obtain pops a pooled instance or allocates one, and release pushes this one back. Both
 * lock one shared object, so the count and list head change together. Pooled instances keep their
 * previous coordinates.
 */
package com.daldato.launcher2.workspace;

/**
 * Information where a cell is placed.
 */
public final class VacantCell {
    int cellX;

    int cellY;

    int spanX;

    int spanY;

    private VacantCell next;

    private static VacantCell sPool;

    private static final Object sPoolLock = new Object();

    private static int sPoolSize = 0;

    private static final int MAX_POOL_SIZE = 100; // Maximum number to cache.

    public static VacantCell obtain() {
        synchronized (sPoolLock) {
            if (sPool == null) {
                return new VacantCell();
            }
            VacantCell f = sPool;
            sPool = sPool.next;
            sPoolSize--;
            return f;
        }
    }

    public void release() {
        synchronized (sPoolLock) {
            // Past the cap, the released instance is simply not kept.
            if (sPoolSize < MAX_POOL_SIZE) {
                sPoolSize++;

                next = sPool;
                sPool = this;
            }
        }
    }

    @Override
    public String toString() {
        return "VacantCell[x=" + cellX + ", y=" + cellY + ", spanX=" + spanX + ", spanY=" + spanY
                + "]";
    }
}
