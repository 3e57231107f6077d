package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

/**
 * Checks apk files and hands them to the system's package installer.
 */
public final class ApkInstaller2 {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private ApkInstaller2() {
    }

    /** True when the file exists and the package manager can read it as an apk. */
    public static boolean isValidApk(Context context, String path) {
        if (StringUtil.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null;
    }

    /** Opens the app store's page of the package, where the user downloads and installs it; false when no store answers. */
    public static boolean downloadAndInstall(Context context, String packageName, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityHelper.startActivitySafely(context, Intent.createChooser(intent, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the system installer on the apk. */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(context, intent);
    }

    /**
     * Opens the installed app of the package (a plug-in app shipped apart from the launcher); when
     * it is not installed, tells the user so under the given title. False when nothing opened.
     */
    public static boolean launchPlugin(Context context, String packageName, String title) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.show(context, title);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityHelper.startActivitySafely(context, intent);
    }

    /**
     * Opens the app of the package when it is installed; false when it is not (the caller then
     * offers it, its apk being saved at apkPath).
     */
    public static boolean launchIfInstalled(Context context, String packageName, String apkPath) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ActivityHelper.startActivitySafely(context, intent);
    }
}
