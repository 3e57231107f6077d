package com.nd.hilauncherdev.kitset.util;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lets the work a test handed to ThreadUtil's threads finish, and what it posts back run, before the test ends:
 * otherwise those posts land in the next test's main looper.
 */
public final class BackgroundWork {

    private static final Runnable MARK = new Runnable() {
        @Override
        public void run() {
        }
    };

    private BackgroundWork() {
    }

    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field("POOL");
        ExecutorService serial = (ExecutorService) field("SERIAL");
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        Future<?> mark = serial.submit(MARK);
        while (quiet < 3 && System.currentTimeMillis() < end) {
            // the main looper keeps running: a background task may wait for something it posted
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // the serial thread is idle once a task queued after the others has run
            boolean busy = !mark.isDone() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            if (mark.isDone()) {
                mark = serial.submit(MARK);
            }
            quiet = busy ? 0 : quiet + 1;
        }
        ShadowLooper.idleMainLooper();
    }

    private static Object field(String name) throws Exception {
        Field field = ThreadUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
