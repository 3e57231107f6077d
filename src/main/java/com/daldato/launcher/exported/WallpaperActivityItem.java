package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** One activity that can set the wallpaper: its label, icon and component. */
public class WallpaperActivityItem {

    final CharSequence label;
    final Drawable icon;
    final String packageName;
    final String className;

    public WallpaperActivityItem(Context context, PackageManager pm, ResolveInfo info) {
        label = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        packageName = info.activityInfo.packageName;
        className = info.activityInfo.name;
    }

    /** A copy of the base intent aimed at this activity. */
    public Intent createIntent(Intent base) {
        Intent intent = new Intent(base);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }
}
