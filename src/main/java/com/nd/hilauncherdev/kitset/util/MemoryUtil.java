package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The device's memory in MB, and the one-key clean: stops the background processes of other apps.
 */
public class MemoryUtil {

    private static MemoryUtil instance;

    private final Context context;
    private final ActivityManager activityManager;

    private MemoryUtil(Context context) {
        this.context = context.getApplicationContext();
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static synchronized MemoryUtil getInstance(Context context) {
        if (instance == null)
            instance = new MemoryUtil(context);
        return instance;
    }

    /** Free memory in MB. */
    public int getFreeMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return (int) (info.availMem / (1024 * 1024));
    }

    /** Total memory in MB. */
    public int getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return (int) (info.totalMem / (1024 * 1024));
    }

    /** Used and free memory in MB, in that order. */
    public int[] getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        int free = (int) (info.availMem / (1024 * 1024));
        return new int[]{(int) (info.totalMem / (1024 * 1024)) - free, free};
    }

    /**
     * Stops the background processes of every other app; with keepSelf false this program's own
     * other processes are stopped too.
     */
    public void clean(boolean keepSelf) {
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null)
            return;
        String self = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || process.pkgList == null)
                continue;
            for (String pkg : process.pkgList) {
                if (keepSelf && self.equals(pkg))
                    continue;
                activityManager.killBackgroundProcesses(pkg);
            }
        }
    }
}
