package com.daldato.launcher2.stat;

import android.content.ComponentName;

import android.content.Context;

/** Counts app events for the launcher's statistics. */
public class AppStat {
    /** An app was uninstalled (not replaced). */
    public static void onPackageRemoved(Context context, String packageName) {
        StatManager.reportAction("uninstall|" + packageName, 1);
    }

    /** An app was opened from a folder: source 1 a desktop folder, 2 the drawer's recent-installs folder. */
    public static void recordLaunch(Context context, int source, ComponentName component) {
        if (component != null) {
            StatManager.reportAction("launch|" + source + "|" + component.flattenToShortString(), 1);
        }
    }
}
