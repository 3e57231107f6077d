package com.nd.hilauncherdev.webapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.datamodel.LauncherGlobals;

/**
 * Finds apps that are installed.
 */
public class InstalledAppFinder {

    /** packageName when that app is installed, else null. */
    public static String findPackage(String packageName) {
        Context context = LauncherGlobals.getContext();
        if (context == null) {
            return null;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
