package com.daldato.launcher2.stat;

import android.content.Context;

/** Counts app events for the launcher's statistics. */
public class AppStat {
    /** An app was uninstalled (not replaced). */
    public static void onPackageRemoved(Context context, String packageName) {
        StatManager.reportAction("uninstall|" + packageName, 1);
    }
}
