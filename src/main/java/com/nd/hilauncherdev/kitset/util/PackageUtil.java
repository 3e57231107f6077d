package com.nd.hilauncherdev.kitset.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.List;

/**
 * Installed packages: whether one is there (at a version), the launchable activities, installing
 * an apk.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return IntentUtils.isAppInstalled(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return IntentUtils.isAppInstalled(context, packageName);
    }

    /** Installed with at least the given version code. */
    public static boolean isInstalled(Context context, String packageName, int versionCode) {
        return IntentUtils.isVersionInstalled(context, packageName, versionCode);
    }

    /** Every activity with MAIN/LAUNCHER. */
    public static List<ResolveInfo> queryActivities(PackageManager pm) {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(main, 0);
    }

    public static Intent getLaunchIntent(ComponentName component) {
        return IntentUtils.createMainIntent(component);
    }

    public static void installApk(Context context, File apk) {
        ApkInstaller2.install(context, apk);
    }

    public static boolean isApkFileValid(Context context, String path) {
        return ApkInstaller2.isValidApk(context, path);
    }
}
