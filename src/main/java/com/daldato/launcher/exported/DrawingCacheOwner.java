package com.daldato.launcher.exported;

/** A view that keeps its drawing cache bitmaps itself. */
public interface DrawingCacheOwner {
    /** Drops the kept bitmaps (without recycling them), so that the next draw makes new ones. */
    void clearCachedBitmaps();
}
