package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** One activity offered by the picker: its label, icon and component. */
public class ResolveItem {

    public final CharSequence label;
    public final Drawable icon;
    public final String packageName;
    public final String className;

    public ResolveItem(PackageManager pm, ResolveInfo info) {
        label = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        packageName = info.activityInfo.packageName;
        className = info.activityInfo.name;
    }

    /** The base intent aimed at this item's activity. */
    public Intent buildIntent(Intent baseIntent) {
        Intent intent = new Intent(baseIntent);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }
}
