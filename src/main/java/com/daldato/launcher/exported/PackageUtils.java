package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The launcher's own package. */
public class PackageUtils {

    public static String getLauncherPackage() {
        return LauncherConfig.getContext().getPackageName();
    }
}
