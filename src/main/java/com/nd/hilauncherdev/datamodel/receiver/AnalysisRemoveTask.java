/*
 * Background job posted when a package is removed: it drops that package's entry from the shared
 * analysis cache, and does nothing if the cache holds no entry for it.
 */
package com.nd.hilauncherdev.datamodel.receiver;

import com.nd.hilauncherdev.analysis.cache.AppAnalysisCache;
import com.nd.hilauncherdev.analysis.cache.AppAnalysisEntry;

class AnalysisRemoveTask implements Runnable {

    private final String pkg;
    final LauncherPackageReceiver receiver;

    AnalysisRemoveTask(LauncherPackageReceiver receiverGlobal, String pkg) {
        super();
        this.receiver = receiverGlobal;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        //如果这个appentry已存在，则删除，否则不管
        AppAnalysisEntry item = AppAnalysisCache.getInstance().getEntry(pkg);
        // The lookup comes first so removeEntry only runs for packages the cache already tracks.
        if (item != null) {
            AppAnalysisCache.getInstance().removeEntry(pkg);
        }
    }

}
