package com.nd.hilauncherdev.kitset.util;

/**
 * The names other modules use for {@link ThreadUtil}'s pool and serial thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void executeDownload(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void runInBackground(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void executeThread(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void executeInBackground(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void runOnWorkThread(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void runAsync(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void runInThread(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void runOnBackground(Runnable task) {
        ThreadUtil.execute(task);
    }

    public static void post(Runnable task) {
        ThreadUtil.post(task);
    }
}
