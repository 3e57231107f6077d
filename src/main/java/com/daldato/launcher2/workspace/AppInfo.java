package com.daldato.launcher2.workspace;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.launcher2.icon.IconCache;

import java.util.List;

/**
 * An app in the drawer: the launchable activity, its title and icon, and where the drawer keeps it.
 */
public class AppInfo extends ItemInfo {
    /** Intent that starts the app. */
    public Intent intent;
    public ComponentName componentName;
    public ActivityInfo activityInfo;
    /** The icon, and its large form where the cache holds one. */
    public Bitmap icon;
    public Bitmap largeIcon;
    public Bitmap iconBitmap;
    public Bitmap bm;
    /** When the app's package was installed or last updated. */
    public long installTime;
    /** Drawer folder that holds the app, or -1 when it stands on its own. */
    public long folderId = -1;
    public boolean hidden;
    public boolean enabled;
    /** Set while the app stands on the desktop, and while it is in the dock. */
    public boolean inDesktop;
    public boolean added;
    /** How often the app was started; the drawer sorts by it. */
    public int rank;
    public int order;
    public int flags;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public ResolveInfo resolveInfo;

    public AppInfo() {
        itemType = 0;
    }

    /** A copy of the given app, sharing its icons. */
    public AppInfo(AppInfo info) {
        super(info);
        title = info.title;
        intent = new Intent(info.intent);
        componentName = info.componentName;
        activityInfo = info.activityInfo;
        resolveInfo = info.resolveInfo;
        icon = info.icon;
        largeIcon = info.largeIcon;
        iconBitmap = info.iconBitmap;
        installTime = info.installTime;
        folderId = info.folderId;
        hidden = info.hidden;
        rank = info.rank;
        webappId = info.webappId;
    }

    /** The app of the given activity, with its title and icon from the cache. */
    public AppInfo(ResolveInfo info, IconCache iconCache) {
        this(info, iconCache, 0L);
    }

    public AppInfo(ResolveInfo info, IconCache iconCache, long installTime) {
        this();
        resolveInfo = info;
        activityInfo = info.activityInfo;
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        this.installTime = installTime;
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (iconCache != null) {
            iconCache.loadTitle(this, info);
            icon = iconCache.getIconFor(componentName, info);
            iconBitmap = icon;
        }
    }

    /** Points the intent at the given activity, started as a launcher would start it. */
    final void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInDesktop(boolean inDesktop) {
        this.inDesktop = inDesktop;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /** A desktop shortcut that starts this app. */
    public ShortcutInfo toShortcutInfo() {
        return new ShortcutInfo(this);
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " component=" + componentName + ")";
    }

    /** Logs each app of the list under the given tag. */
    public static void dumpList(String tag, String label, List list) {
        Log.d(tag, label + " size=" + list.size());
        for (Object info : list) {
            Log.d(tag, "   " + info);
        }
    }
}
