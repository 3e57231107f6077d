package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Whether a package is installed, and whether the installed one is older than a version.
 */
public final class AppInstallUtil {

    private AppInstallUtil() {
    }

    /** Installed with a version code below the given one. */
    public static boolean needsUpgrade(Context context, String packageName, int versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode < versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
