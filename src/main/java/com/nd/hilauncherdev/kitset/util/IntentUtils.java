package com.nd.hilauncherdev.kitset.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Intents for apps: whether a package is installed, its launch intent, starting it.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || StringUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Installed and has a launcher activity. */
    public static boolean isAvailable(Context context, String packageName) {
        return getLaunchIntent(context, packageName) != null;
    }

    /** True when the package is installed with at least the given version code. */
    public static boolean isVersionInstalled(Context context, String packageName, int versionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package's launch intent, or null when it has none. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** Starts the package's launcher activity; false when it has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static ResolveInfo resolveActivity(Intent intent, PackageManager pm) {
        return pm.resolveActivity(intent, 0);
    }

    /** MAIN/LAUNCHER intent for the component, flagged to start in a new task. */
    /** The icon of the activity the intent opens, or null when none is installed. */
    public static Drawable getIconForIntent(Intent intent, Context context) {
        try {
            return context.getPackageManager().getActivityIcon(intent);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Intent createMainIntent(ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /** Opens the system's details screen of the package. */
    public static void showAppDetail(Context context, String packageName) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
