/*
 * Receives one app's package stats and stores the sum of cache, code and data sizes as that app's
 * size. It then increments the shared finished count while holding the lock on the array. The
 * observer whose increment reaches the total calls onUninstallFinished; e.g. with 5 apps, the
 * fifth callback, in whatever order they arrive, triggers it.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

/**
 * 包裹大小观察类
 */
class PackageSizeObserver extends IPackageStatsObserver.Stub {
    final AppSizeCalculator calculator;
    final int[] count;
    final AppInfo info;
    final UninstallListener callback;

    PackageSizeObserver(AppSizeCalculator calculator, int[] count, AppInfo info, UninstallListener callback) {
        this.calculator = calculator;
        this.count = count;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        long totalSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
        info.setSize(totalSize);
        boolean finished;
        synchronized (count) {
            count[1]++;
            finished = count[1] >= count[0];
        }
        if (finished) {
            callback.onUninstallFinished();
        }
    }
}
