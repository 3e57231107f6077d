package com.daldato.launcher2.dockbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One entry of the dock pickers: its title, icon, the theme's icon name and the intent it starts
 * (or broadcasts, when broadcast is set).
 */
class IconItem {
    CharSequence title;
    Drawable icon;
    String iconName;
    Intent intent;
    boolean broadcast;

    IconItem(Context context, CharSequence title, Drawable icon, String iconName, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.iconName = iconName;
        this.intent = intent;
    }

    /** An installed activity, under its label and icon. */
    IconItem(Context context, PackageManager pm, ResolveInfo info) {
        title = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        intent = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    Intent getIntent() {
        return new Intent(intent);
    }

    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
