package com.nd.hilauncherdev.kitset.util;

/**
 * Background work: execute and runInBackground on the shared pool, post on the serial thread.
 */
public final class AsyncUtil {

    private AsyncUtil() {
    }

    public static void execute(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void runInBackground(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void post(Runnable task) {
        ThreadUtil.post(task);
    }
}
