package com.daldato.launcher.exported;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The launcher's own package. */
public class PackageUtils {

    public static String getLauncherPackage() {
        return LauncherConfig.getContext().getPackageName();
    }

    /** Whether the package is installed; false for null. */
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The launcher's own version code, 0 when it can't be read. */
    public static int getVersionCode() {
        try {
            return LauncherConfig.getContext().getPackageManager()
                    .getPackageInfo(getLauncherPackage(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
