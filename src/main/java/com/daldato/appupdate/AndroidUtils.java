/*
 * Checks whether an APK file on disk is an upgrade for the running app by comparing its package
 * name and version code with the installed package, and reports the outcome as an int code.
 */
package com.daldato.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AndroidUtils {
    /**
     * Copied from AppUpdate.DEBUG when this class initialises, so later changes to that flag do
     * not reach this class.
     */
    private static final boolean DEBUG = AppUpdate.DEBUG;

    /**
     * Returns 0 when the archive is this app's package with a higher versionCode (installed 5,
     * archive 6), and 2 when the installed versionCode is equal or higher. Returns 3 when the
     * package names differ, and 1 when the file cannot be parsed or the installed package is not
     * found.
     */
    public static int checkArchive(Context ctx, String filePath) {
        PackageManager pm = ctx.getPackageManager();
        String selfPkgName = ctx.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);
        if (archive != null) {
            if (selfPkgName.equals(archive.packageName)) {
                try {
                    PackageInfo installed = pm.getPackageInfo(selfPkgName, 0);
                    if (installed != null) {
                        if (installed.versionCode < archive.versionCode) {
                            if (DEBUG) {
                                Log.i("AndroidUtils", "New version name:" + archive.versionName);
                            }
                            return 0;
                        } else {
                            if (DEBUG) {
                                Log.w("AndroidUtils", "Current version is newer, no need to upgrade");
                            }
                            return 2;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            } else {
                if (DEBUG) {
                    Log.w("AndroidUtils", "Package name mismatches");
                }
                return 3;
            }
        }
        return 1;
    }
}
