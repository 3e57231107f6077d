package com.daldato.launcher.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The installed lock screens: packages with a service for the lock-screen start action. */
public class LockScreenUtils {

    /** The list entry that stands for the "more lock screens" tile. */
    public static final String MORE = "more";

    static final String ACTION_START = "daldato.intent.action.LOCKSCREEN_START";
    static final String ACTION_PREVIEW = "daldato.intent.action.LockScreenPreview";
    private static final String PREFS = "lockscreen";
    private static final String KEY_CURRENT = "current_lockscreen";

    /**
     * The lock-screen packages, each once; the most recently installed first when
     * {@code newestFirst}; then {@link #MORE} when {@code withMore}.
     */
    public static List getLockScreenPackages(Context context, boolean withMore, boolean newestFirst) {
        final PackageManager pm = context.getPackageManager();
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentServices(new Intent(ACTION_START), 0)) {
            if (!packages.contains(info.serviceInfo.packageName)) {
                packages.add(info.serviceInfo.packageName);
            }
        }
        if (newestFirst) {
            final Map<String, Long> installed = new HashMap<String, Long>();
            for (String pkg : packages) {
                try {
                    installed.put(pkg, pm.getPackageInfo(pkg, 0).firstInstallTime);
                } catch (PackageManager.NameNotFoundException e) {
                    installed.put(pkg, 0L);
                }
            }
            Collections.sort(packages, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return installed.get(b).compareTo(installed.get(a));
                }
            });
        }
        if (withMore) {
            packages.add(MORE);
        }
        return packages;
    }

    /** The lock screen's name as its package labels it; the package name when it has none. */
    public static String getLockScreenName(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /** Whether the lock screen has a preview screen of its own. */
    public static boolean isPreviewSupported(Context context, String pkg) {
        Intent intent = new Intent(ACTION_PREVIEW).setPackage(pkg);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The lock screen in use, null when none is. */
    public static String getCurrentLockScreen(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CURRENT, null);
    }

    /** Puts the lock screen in use (null for none) and starts it. */
    public static void setCurrentLockScreen(Context context, String pkg) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CURRENT, pkg).commit();
        if (pkg != null) {
            try {
                context.startService(new Intent(ACTION_START).setPackage(pkg));
            } catch (Exception e) {
                // the lock screen may refuse to start; it is still the chosen one
            }
        }
    }
}
