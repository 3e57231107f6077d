package com.baidu.dx.personalize.lock.dxlock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * What the launcher knows of the lock screens: the installed ones (packages with a service for the
 * lock-screen start action), their names, and the lock state the lock app last reported.
 */
public class DxLockChecker {

    static final String PREFS = "dx_lock_settings";
    static final String KEY_LOCK_STATE = "lock_state";

    /** Keeps the lock state that the lock service reported. */
    public static void updateLockState(Context context, int state) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LOCK_STATE, state).commit();
    }

    static final String ACTION_LOCKSCREEN_START = "daldato.intent.action.LOCKSCREEN_START";

    /**
     * The installed lock-screen packages, each once: this app's own first when it serves one and
     * includeOwn is set, the most recently changed first when sortByModified is set.
     */
    public static List getLockPackages(Context context, boolean includeOwn, boolean sortByModified) {
        List packages = new ArrayList();
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(new Intent(ACTION_LOCKSCREEN_START), 0)) {
            String pkg = info.serviceInfo.packageName;
            KNOWN_LOCKS.add(pkg);
            if (!packages.contains(pkg) && (includeOwn || !pkg.equals(context.getPackageName()))) {
                packages.add(pkg);
            }
        }
        if (sortByModified) {
            LockResourceUtil.sortByModified(context, packages);
        }
        return packages;
    }

    /** Every lock-screen package seen installed so far: a package being removed no longer answers the query. */
    private static final java.util.Set KNOWN_LOCKS = java.util.Collections.synchronizedSet(new java.util.HashSet());

    /** Whether the package is (or, just removed, was) a lock screen. */
    public static boolean isLockPackage(Context context, String packageName) {
        return KNOWN_LOCKS.contains(packageName) || getLockPackages(context, true, false).contains(packageName);
    }

    /** The lock screens that the lock app can apply: every installed one, this app's own included. */
    public static List getSupportedLockPackages(Context context) {
        return getLockPackages(context, true, false);
    }

    /** The lock screen's own name (its app_name string), else its application label, else the package name. */
    public static String getLockName(Context context, Resources resources, String packageName) {
        String name = LockResourceUtil.getStringFromResources(resources, packageName, "app_name");
        if (name != null && name.length() > 0) {
            return name;
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
