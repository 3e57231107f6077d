package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The launcher's own package. */
public class PackageUtils {

    public static String getLauncherPackage() {
        return LauncherConfig.getContext().getPackageName();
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
