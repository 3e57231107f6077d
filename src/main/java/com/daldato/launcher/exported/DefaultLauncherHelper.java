package com.daldato.launcher.exported;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The default-home choice of the launcher. */
public class DefaultLauncherHelper {

    /** Clears the preferred (default) activities of the package, so the home chooser asks again. */
    public static void clearDefault(String packageName) {
        LauncherConfig.getContext().getPackageManager().clearPackagePreferredActivities(packageName);
    }
}
