/*
 * Startup housekeeping: clears stale icon cache entries, then deletes DXHotManager2 records older
 * than a cutoff computed from the current clock.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.icon.IconCache;

class StartupTask implements Runnable {
    final LauncherApplication application;

    StartupTask(LauncherApplication app) {
        application = app;
    }

    @Override
    public void run() {
        IconCache.clearStaleIcons(application);

        // One week ago
        final long expiredTime = System.currentTimeMillis() - 604800000L;
        DXHotManager2.deleteExpired(application, expiredTime);
    }
}
