/*
 * Background job posted when a package is freshly installed. If the analysis cache already holds
 * an entry for that package, it sets the entry's state to 2 and reports an app-updated event with
 * that entry's stored data; otherwise nothing happens.
 */
package com.nd.hilauncherdev.datamodel.receiver;

import android.content.Context;

import com.nd.hilauncherdev.analysis.cache.AppAnalysisCache;
import com.nd.hilauncherdev.analysis.cache.AppAnalysisEntry;
import com.nd.hilauncherdev.kitset.AppEventReporter;

class AnalysisUpdateTask implements Runnable {

    private final String pkg;
    private final Context context;
    final LauncherPackageReceiver receiver;

    AnalysisUpdateTask(LauncherPackageReceiver receiverGlobal, String pkg, Context context) {
        super();
        this.receiver = receiverGlobal;
        this.pkg = pkg;
        this.context = context;

    }

    @Override
    public void run() {
        //如果这个appentry已存在，则更新，否则不管
        AppAnalysisEntry item = AppAnalysisCache.getInstance().getEntry(pkg);
        if (item != null) {
            AppAnalysisCache.getInstance().updateState(pkg, 2);
            // Reports using the entry read above, after its state has been changed.
            AppEventReporter.onAppUpdated(context, pkg, item.getData());
        }
    }

}
