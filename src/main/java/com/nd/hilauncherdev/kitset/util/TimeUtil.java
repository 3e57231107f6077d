package com.nd.hilauncherdev.kitset.util;

/**
 * The wall-clock time in milliseconds.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
