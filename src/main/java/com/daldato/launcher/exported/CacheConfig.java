package com.daldato.launcher.exported;

/** How much an {@link ImageCache} may hold. */
public class CacheConfig {

    /** Bytes of bitmaps kept in memory. */
    public int memCacheSize = 4 * 1024 * 1024;
}
