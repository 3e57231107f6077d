package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/** Whether a companion app came through the launcher's own channel. */
public final class ChannelLauncher {

    private ChannelLauncher() {
    }

    /** True when the app is installed and signed like the launcher package. */
    public static boolean isLauncherChannel(Context context, String launcherPackage, String appPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return pm.checkSignatures(launcherPackage, appPackage) == PackageManager.SIGNATURE_MATCH;
    }

    /** The folder the channel's bundled wallpapers are copied to. */
    public static String getWallpaperDir() {
        return LauncherPaths.getBaseDir() + "/myphone/wallpaper";
    }
}
