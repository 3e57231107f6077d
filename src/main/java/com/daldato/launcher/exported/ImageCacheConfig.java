package com.daldato.launcher.exported;

/** How much memory an image cache may hold, in bytes. */
public class ImageCacheConfig {
    public int memCacheSize = 4 * 1024 * 1024;
}
