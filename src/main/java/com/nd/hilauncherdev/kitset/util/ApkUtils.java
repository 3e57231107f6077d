package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/** Apk files: their version and their install. */
public final class ApkUtils {

    private ApkUtils() {
    }

    /** The version code of the apk file, 0 when it can't be read. */
    public static int getApkVersionCode(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static void installApk(Context context, File apk) {
        ApkInstaller2.install(context, apk);
    }
}
