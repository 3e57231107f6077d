package com.nd.hilauncherdev.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the installed launcher activities as drawer items (the classifier reads them as DrawerSpecialItems).
 */
public class AppListLoader {

    private static AppListLoader instance;

    public static synchronized AppListLoader getInstance() {
        if (instance == null) {
            instance = new AppListLoader();
        }
        return instance;
    }

    /** Every launcher activity on the device; sorted by title when sorted is true. */
    public List<ShortcutInfo> loadApps(Context context, boolean sorted) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
        for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
            apps.add(new DrawerSpecialItem(new ShortcutInfo(ri, ri.loadLabel(pm))));
        }
        if (sorted) {
            final Collator collator = Collator.getInstance();
            Collections.sort(apps, new Comparator<ShortcutInfo>() {
                @Override
                public int compare(ShortcutInfo a, ShortcutInfo b) {
                    return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
                }
            });
        }
        return apps;
    }

    /** Up to max apps, the most recently installed first. */
    public List<ShortcutInfo> getRecentInstalled(Context context, int max) {
        final PackageManager pm = context.getPackageManager();
        List<ShortcutInfo> apps = loadApps(context, false);
        final java.util.Map<String, Long> installed = new java.util.HashMap<String, Long>();
        for (ShortcutInfo app : apps) {
            try {
                PackageInfo pi = pm.getPackageInfo(app.packageName, 0);
                installed.put(app.packageName, pi.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                installed.put(app.packageName, 0L);
            }
        }
        Collections.sort(apps, new Comparator<ShortcutInfo>() {
            @Override
            public int compare(ShortcutInfo a, ShortcutInfo b) {
                return Long.compare(installed.get(b.packageName), installed.get(a.packageName));
            }
        });
        return apps.size() > max ? new ArrayList<ShortcutInfo>(apps.subList(0, max)) : apps;
    }

    /** Up to max apps of the recently running tasks, most recent first. */
    public List<ShortcutInfo> getRecentRunning(Context context, int max) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ShortcutInfo> apps = loadApps(context, false);
        List<ShortcutInfo> result = new ArrayList<ShortcutInfo>();
        if (am == null) {
            return result;
        }
        for (ActivityManager.RecentTaskInfo task : am.getRecentTasks(max, 0)) {
            Intent base = task.baseIntent;
            String pkg = base == null || base.getComponent() == null ? null : base.getComponent().getPackageName();
            for (ShortcutInfo app : apps) {
                if (result.size() < max && app.packageName.equals(pkg) && !result.contains(app)) {
                    result.add(app);
                    break;
                }
            }
        }
        return result;
    }
}
