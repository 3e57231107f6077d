package com.daldato.launcher2.workspace;

import android.view.View;

import java.util.ArrayList;

/**
 * One queued draw of a page or a child: its screen and the effect's offset (pages), or the view
 * and its depth (children). Entries are pooled: take one with obtain, give it back with recycle.
 */
public final class PendingDraw implements Comparable {
    private static final ArrayList pool = new ArrayList();

    public int mIndex;
    public float offset;
    public CellLayout cellLayout;
    public float depth;
    public View view;

    /**
     * Farther entries (larger offset, then larger depth) come first, so they are drawn first.
     */
    public int compareTo(Object o) {
        PendingDraw other = (PendingDraw) o;
        int c = Float.compare(other.offset, offset);
        return c != 0 ? c : Float.compare(other.depth, depth);
    }

    public static PendingDraw obtain() {
        synchronized (pool) {
            int n = pool.size();
            return n == 0 ? new PendingDraw() : (PendingDraw) pool.remove(n - 1);
        }
    }

    public static void recycle(PendingDraw entry) {
        entry.cellLayout = null;
        entry.offset = 0;
        entry.depth = 0;
        entry.view = null;
        synchronized (pool) {
            pool.add(entry);
        }
    }
}
