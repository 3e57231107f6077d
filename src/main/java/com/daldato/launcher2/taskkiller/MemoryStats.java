package com.daldato.launcher2.taskkiller;

import android.content.Context;

/**
 * The memory readings the task killer shows, in bytes, from MemoryManager. The total is read once;
 * the available memory is read again when the last reading is older than a second, or after
 * reset(0).
 */
public class MemoryStats {
    private final MemoryManager manager;
    private long total;
    private long available;
    private long readAt;

    public MemoryStats(Context context) {
        manager = new MemoryManager(context);
    }

    long getTotal() {
        if (total <= 0) {
            total = manager.getTotalMemory();
        }
        return total;
    }

    synchronized long getAvailable() {
        long now = System.currentTimeMillis();
        if (now - readAt > 1000) {
            available = manager.getAvailableMemory();
            readAt = now;
        }
        return available;
    }

    /** Takes the time of the last reading; 0 makes the next getAvailable read anew. */
    public synchronized void reset(long time) {
        readAt = time;
    }
}
