/*
 * Keeps the drawer's list of launchable app entries in step with package installs, removals and
 * updates, and records what changed. addPackageItems, removePackageItems and updatePackageItems
 * each work on one package name. Each change goes into items and into one of three delta lists, so
 * a caller can read addedItems, removedItems and updatedItems after a batch and reset all four
 * lists with clear(). addItem skips duplicates by componentName, while removal and update match on
 * the package and class of each entry's intent component.
 */
package com.daldato.launcher2.drawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.daldato.launcher2.ThemeConstants;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.workspace.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks changes in user applications.
 */
public class AppChangeTracker {
    /**
     * Current entries, all AppInfo; addItem is the only method here that adds to it, and it
     * rejects an entry whose componentName equals one already present.
     */
    public ArrayList items;
    /**
     * Entries added since the last clear(); it grows together with items in addItem, so a rejected
     * duplicate lands in neither list.
     */
    public ArrayList addedItems;
    /**
     * Entries taken out of items since the last clear(), by either removePackageItems or
     * updatePackageItems.
     */
    public ArrayList removedItems;
    /**
     * Existing entries whose title was reloaded by updatePackageItems; nothing stops the same
     * entry from being added again on a later call.
     */
    public ArrayList updatedItems;

    /**
     * Shared with every AppInfo created here, and asked to remove icons of removed or updated
     * components.
     */
    private IconCache callbacks;

    public AppChangeTracker(IconCache callback) {
        items = new ArrayList(42);
        addedItems = new ArrayList(42);
        removedItems = new ArrayList();
        updatedItems = new ArrayList();
        this.callbacks = callback;
    }

    public void addItem(AppInfo item) {
        if (!containsItem(items, item.componentName)) {
            items.add(item);
            addedItems.add(item);
        }
    }

    /**
     * Empties the delta lists and the current list too, so after a clear every entry added again
     * is reported in addedItems.
     */
    public void clear() {
        items.clear();
        addedItems.clear();
        removedItems.clear();
        updatedItems.clear();
    }

    /** The current list, as apps. */
    @SuppressWarnings("unchecked")
    public ArrayList<AppInfo> getApps() {
        // Unchecked cast of the raw list; it holds only AppInfo as long as entries are added
        // through addItem.
        return items;
    }

    public int size() {
        return items.size();
    }

    /**
     * Adds one entry per launcher activity of the package, each stamped with a time value;
     * activities already present by componentName are skipped, and an empty query adds nothing.
     */
    public void addPackageItems(Context context, String packageName) {
        List list = queryLauncherActivities(context, packageName);

        if (list.size() > 0) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                long time = 0L;
                // Time source: firstInstallTime from PackageInfo on SDK 9 and later, the APK
                // file's modification time if that lookup throws NameNotFoundException, and 0 if
                // reading the file fails too; any other failure from the lookup also leaves 0.
                // Below SDK 9 only the APK file time is read.
                if (ThemeConstants.sdkVersion >= 9) {
                    try {
                        PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                        time = packageInfo.firstInstallTime;
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            File apkFile = new File(resolveInfo.activityInfo.applicationInfo.sourceDir);
                            time = apkFile.lastModified();
                        } catch (Exception ignored) {
                            time = 0L;
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    String apkpath = resolveInfo.activityInfo.applicationInfo.sourceDir;
                    File apkFile = new File(apkpath);
                    time = apkFile.lastModified();
                }

                addItem(new AppInfo(resolveInfo, callbacks, time));
            }
        }

    }

    public void removePackageItems(String packageName) {
        List list = items;
        // Walks backwards so list.remove(size) never shifts an entry still to be visited; removing
        // index 3 of 5 leaves indexes 0 to 2 where they were.
        for (int size = list.size() - 1; size >= 0; size--) {
            AppInfo app = (AppInfo) list.get(size);
            ComponentName component = app.intent.getComponent();

            if (packageName.equals(component.getPackageName())) {
                removedItems.add(app);
                list.remove(size);
                callbacks.removeIcon(component);
            }
        }
    }

    /**
     * Reconciles the package's entries with a fresh query. With at least one launcher activity it
     * first removes entries whose class is gone, then adds new activities and refreshes the ones
     * that remain. With none it removes every entry of the package, as removePackageItems does.
     */
    public void updatePackageItems(Context context, String packageName) {
        List appList = queryLauncherActivities(context, packageName);

        if (appList.size() > 0) {
            // Remove activities which do not exist anymore
            for (int i = items.size() - 1; i >= 0; i--) {
                AppInfo app = (AppInfo) items.get(i);
                ComponentName component = app.intent.getComponent();

                if (packageName.equals(component.getPackageName())) {
                    if (!containsActivity(appList, component)) {
                        // When isDxRomDevice is true, entries of one fixed package are kept even
                        // if their activity no longer shows up in the query.
                        if (IconUtilities.isDxRomDevice()) {
                            String specName = ("com.daldato.contacts");
                            if (specName.equals(packageName)) {
                                continue;
                            }
                        }
                        removedItems.add(app);
                        callbacks.removeIcon(component);
                        items.remove(i);
                    }
                }
            }

            // Update/add activities in the package
            int listSize = appList.size();
            for (int i = 0; i < listSize; i++) {
                ResolveInfo info = (ResolveInfo) appList.get(i);
                // A miss creates an AppInfo through the two-argument constructor, which takes no
                // install time, unlike addPackageItems.
                AppInfo item = findItem(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                if (item == null) {
                    addItem(new AppInfo(info, callbacks));
                } else {
                    // A match keeps the same object: its icon is removed from the cache, its title
                    // reloaded from the new ResolveInfo, and it is reported in updatedItems.
                    callbacks.removeIcon(item.componentName);
                    callbacks.loadTitle(item, info);
                    updatedItems.add(item);
                }
            }
        } else {
            // Remove all activities in the package
            for (int i = items.size() - 1; i >= 0; i--) {
                AppInfo app = (AppInfo) items.get(i);
                ComponentName component = app.intent.getComponent();
                if (packageName.equals(component.getPackageName())) {
                    removedItems.add(app);
                    callbacks.removeIcon(component);
                    items.remove(i);
                }
            }
        }
    }

    /**
     * Returns a list of all the launcher activities in a given package.
     *
     * @param context the context
     * @param packageName the installed package name
     * @return List of activities
     */
    private static List queryLauncherActivities(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

        // A null result becomes an empty list so callers can call size() and iterate without a
        // null check.
        return apps == null ? new ArrayList<ResolveInfo>() : apps;
    }

    /**
     * Return {@code true} if the {@link List} contains specified {@link ComponentName}.
     *
     * @param list the {@link List} to find
     * @param componentName value to find
     * @return {@code true} if the {@code List} contains specified {@code componentName}.
     */
    private static boolean containsActivity(List list, ComponentName componentName) {
        // Compares class names only; the list comes from a query already limited to one package.
        final String name = componentName.getClassName();
        for (Object obj : list) {
            if (((ResolveInfo) obj).activityInfo.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsItem(ArrayList items, ComponentName componentName) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            AppInfo item = (AppInfo) items.get(i);
            if (item.componentName.equals(componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan returning the first entry whose intent component matches both package and class,
     * or null; it reads intent.getComponent(), not componentName.
     */
    private AppInfo findItem(String packageName, String className) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            AppInfo app = (AppInfo) iterator.next();
            ComponentName component = app.intent.getComponent();
            if ((packageName.equals(component.getPackageName()))
                    && (className.equals(component.getClassName()))) {
                return app;
            }
        }
        return null;
    }
}
