/*
 * Computes each app's storage size asynchronously. It calls PackageManager's getPackageSizeInfo
 * through reflection, with one PackageSizeObserver per app. A shared two-slot array holds the
 * total and the number of apps finished, and whichever path finishes the last app calls
 * onUninstallFinished on the listener.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 计算应用程序大小
 *
 */
public class AppSizeCalculator {
    private PackageManager packageManager;

    /**
     * Only one instance exists, and it keeps the PackageManager of the first context passed in;
     * LoadAppsTask passes the application context.
     */
    private static AppSizeCalculator instance;

    private AppSizeCalculator(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public static AppSizeCalculator getInstance(Context context) {
        if (instance == null)
            instance = new AppSizeCalculator(context);
        return instance;
    }

    public void calculateAppSizes(List<AppInfo> data,
                                  UninstallListener callback) {
        // A null or empty list returns without calling the callback, so no completion is
        // signalled.
        if (data == null || data.size() == 0)
            return;
        int[] count = new int[]{0, 0}; // 应用总数/已计算的应用数
        count[0] = data.size();

        for (AppInfo info : data) {
            try {
                IPackageStatsObserver observer = new PackageSizeObserver(this,
                        count, info, callback);
                final Method m = PackageManager.class.getMethod(
                        "getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class);
                m.invoke(packageManager, info.getPackageName(), observer);
            } catch (Exception e) {
                // A failed invocation still counts as done, so the count can reach the total; e.g.
                // with 3 apps that all fail, the third failure triggers completion.
                boolean finished;
                synchronized (count) {
                    count[1]++;
                    finished = count[1] >= count[0];
                }
                if (finished) {
                    callback.onUninstallFinished();
                    return;
                }
            }
        }
    }
}
