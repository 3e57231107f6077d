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

    /** Every activity with MAIN/LAUNCHER. */
    public static List<ResolveInfo> queryActivities(PackageManager pm) {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(main, 0);
    }
}
