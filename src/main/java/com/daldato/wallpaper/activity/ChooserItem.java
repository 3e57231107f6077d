package com.daldato.wallpaper.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/** One activity that can set the wallpaper: its label, icon and component. */
class ChooserItem {

    final CharSequence label;
    final Drawable icon;
    final String packageName;
    final String className;

    ChooserItem(Context context, PackageManager pm, ResolveInfo info) {
        label = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        packageName = info.activityInfo.packageName;
        className = info.activityInfo.name;
    }

    /** A copy of the base intent aimed at this activity. */
    Intent buildIntent(Intent base) {
        Intent intent = new Intent(base);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }
}
