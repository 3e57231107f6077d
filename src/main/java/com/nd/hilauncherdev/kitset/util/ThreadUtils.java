package com.nd.hilauncherdev.kitset.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具: 后台线程池
 */
public class ThreadUtils {

    private static final ExecutorService WORK_POOL = Executors.newCachedThreadPool();

    public static void runOnWorkThread(Runnable runnable) {
        WORK_POOL.execute(runnable);
    }
}
