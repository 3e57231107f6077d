package com.daldato.launcher2.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.daldato.launcher2.icon.IconCache;

/** Finds installed activities by component, with the label and the launcher's icon. */
public class AppComparator {
    private static AppComparator instance;

    private final Context context;

    private AppComparator(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppComparator getInstance(Context context) {
        if (instance == null) {
            instance = new AppComparator(context);
        }
        return instance;
    }

    /** Drops the shared lookup (a theme was applied), so that the next one starts afresh. */
    public static synchronized void reset(Context context) {
        instance = null;
    }

    /** The installed activity, or null when it is not installed. */
    public AppEntry findInfo(ComponentName component) {
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent().setComponent(component), 0);
        if (info == null) {
            return null;
        }
        AppEntry entry = new AppEntry();
        entry.component = component;
        entry.title = String.valueOf(info.loadLabel(context.getPackageManager()));
        entry.icon = IconCache.getInstance(context).getIconFor(component, info);
        return entry;
    }
}
