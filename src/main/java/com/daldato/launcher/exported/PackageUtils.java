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

    /** Opens the installer for the APK file; false when there is no file or no installer. */
    public static boolean install(Context context, String apkPath, String source) {
        if (apkPath == null || !new java.io.File(apkPath).exists()) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setDataAndType(android.net.Uri.fromFile(new java.io.File(apkPath)), "application/vnd.android.package-archive")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** The launcher's installed version name, "" when unknown. */
    public static String getVersionName() {
        try {
            android.content.Context context = LauncherConfig.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
