/*
 * Static helpers that check whether a lock screen package has a preview activity and find a
 * display name for it. The name comes first from the package's own app_show_name string resource.
 * Failing that, it comes from a resource of this app keyed on the last segment of the package
 * name. Failing both, a generic default name is used.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.pm.PackageManager;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.LauncherUtils;

public class LockScreenNames {
    public static boolean hasPreview(Context context, String lockScreenPackageName) {
        return LauncherUtils.hasActivityInPackage(context, lockScreenPackageName,
                "daldato.intent.action.LockScreenPreview");
    }

    public static String getAppLabel(Context context, String pkg) {
        return resolveAppLabel(context, null, pkg);
    }

    private static String getFallbackName(Context context, String pkg) {
        // Example: for pkg a.b.clock the key is lockscreen_clock. A name with no dot gives
        // lastIndexOf of -1, so the whole name is used.
        String resourceId = "lockscreen_" + pkg.substring(pkg.lastIndexOf('.') + 1, pkg.length());
        String defaultName = LauncherUtils.getStringResource(context, resourceId);
        if (defaultName == null) {
            defaultName = context.getString(R.string.lock_screen_default_name);
        }

        return defaultName;
    }

    public static String resolveAppLabel(Context context, Context packageContext, String pkg) {
        // Callers that already hold the package context can pass it in to skip creating one.
        if (packageContext == null) {
            try {
                // Creating a context for a package that is not installed throws
                // NameNotFoundException. That is ignored here, and the fallback name is used
                // instead.
                packageContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY
                        | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }

        String name = null;

        if (packageContext != null) {
            name = LauncherUtils.getStringResource(packageContext, "app_show_name");
        }

        if (name == null) {
            name = getFallbackName(context, pkg);
        }

        return name;
    }
}
