package com.nd.hilauncherdev.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.support.DefaultIconProvider;

/**
 * Fills a shortcut's title, component and icon from the activity it resolves to.
 */
public class AppInfoBinder extends DefaultIconProvider {

    public AppInfoBinder(Context context) {
        super(context);
    }

    /**
     * Binds the resolved activity's label, component and icon to the item. An item whose icon was
     * set by the user keeps it; an activity without an icon gets the default icon.
     */
    public void bindResolveInfo(ShortcutInfo item, ResolveInfo resolveInfo) {
        PackageManager pm = context.getPackageManager();
        item.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        item.packageName = resolveInfo.activityInfo.packageName;
        if (item.intent == null) {
            item.setActivity(item.componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        CharSequence label = resolveInfo.loadLabel(pm);
        item.title = label != null ? label : resolveInfo.activityInfo.name;
        if (item.customIcon && item.iconBitmap != null) {
            return;
        }
        Bitmap icon = BitmapUtils.drawableToBitmap(resolveInfo.loadIcon(pm));
        item.usingDefaultIcon = icon == null;
        item.iconBitmap = icon != null ? icon : getDefaultIcon();
    }
}
