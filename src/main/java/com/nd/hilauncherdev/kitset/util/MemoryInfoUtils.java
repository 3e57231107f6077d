package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory, in MB, as the system's ActivityManager reports it.
 */
public class MemoryInfoUtils {

    private static MemoryInfoUtils instance;

    private final ActivityManager activityManager;

    private MemoryInfoUtils(Context context) {
        activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static synchronized MemoryInfoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MemoryInfoUtils(context);
        }
        return instance;
    }

    private ActivityManager.MemoryInfo read() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info;
    }

    public long getTotalMemory() {
        return read().totalMem / (1024 * 1024);
    }

    public long getAvailMemory() {
        return read().availMem / (1024 * 1024);
    }
}
