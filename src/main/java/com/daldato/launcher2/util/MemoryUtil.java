package com.daldato.launcher2.util;

/**
 * Memory utilities.
 */
public class MemoryUtil {

    /**
     * Requests a garbage collection.
     */
    public static void collectGarbage() {
        // Only a request; the runtime decides if and when to collect.
        System.gc();
    }
}
