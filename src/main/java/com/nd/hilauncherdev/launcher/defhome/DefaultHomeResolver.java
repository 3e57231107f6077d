package com.nd.hilauncherdev.launcher.defhome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds which home app Android starts for the HOME intent, and where it stands among the home apps.
 */
public class DefaultHomeResolver {

    private final Context context;

    public DefaultHomeResolver(Context context) {
        this.context = context;
    }

    private static Intent homeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    private List<ResolveInfo> getHomes() {
        return context.getPackageManager().queryIntentActivities(homeIntent(), 0);
    }

    /** The home that the HOME intent resolves to; null when none is set as default (the chooser). */
    public ResolveInfo getDefaultHome() {
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info;
    }

    /** The home that pressing HOME starts now: the default one, else the only or first one. */
    public ResolveInfo getCurrentHome() {
        ResolveInfo info = getDefaultHome();
        if (info != null) {
            return info;
        }
        List<ResolveInfo> homes = getHomes();
        return homes.isEmpty() ? null : homes.get(0);
    }

    /** True when this app is the default home. */
    public boolean isDefaultHome() {
        ResolveInfo info = getDefaultHome();
        return info != null && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /** The place of the default home's package among the home apps; -1 with no default home. */
    public int getPreferredPackageIndex() {
        ResolveInfo def = getDefaultHome();
        if (def == null) {
            return -1;
        }
        List<ResolveInfo> homes = getHomes();
        for (int i = 0; i < homes.size(); i++) {
            if (def.activityInfo.packageName.equals(homes.get(i).activityInfo.packageName)) {
                return i;
            }
        }
        return -1;
    }

    /** The place of the default home's activity (package and class) among the home apps; -1 if absent. */
    public int getPreferredClassIndex() {
        ResolveInfo def = getDefaultHome();
        if (def == null) {
            return -1;
        }
        List<ResolveInfo> homes = getHomes();
        for (int i = 0; i < homes.size(); i++) {
            ResolveInfo home = homes.get(i);
            if (def.activityInfo.packageName.equals(home.activityInfo.packageName)
                    && def.activityInfo.name.equals(home.activityInfo.name)) {
                return i;
            }
        }
        return -1;
    }
}
