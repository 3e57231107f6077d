package com.nd.hilauncherdev.launcher.info;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.IconTypedItem;

/**
 * An app or a shortcut: its title, the intent that starts it and its icon.
 */
public class ShortcutInfo extends IconTypedItem {

    public CharSequence title;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    public Drawable icon;
    public Intent.ShortcutIconResource iconResource;
    public boolean customIcon;
    public boolean usingDefaultIcon;
    /** The icon is the applied theme's (drawn again when the theme changes). */
    public boolean isThemeIcon;
    /** An app placed by a recommendation, with the recommendation's id (reported when it is opened). */
    public boolean fromRecommend;
    public String recommendId;
    /** A recommended app that still has to be downloaded. */
    public boolean needDownload;
    /** The count drawn on the icon (missed calls, unread messages); 0 draws none. */
    public int badge;
    /** False for an item made in memory (a dock shortcut being created) rather than read from the favorites. */
    public boolean fromDatabase;
    public String packageName;
    /** Keys the drawer sorts by: the sort key (when the app came into the drawer) and the title in lower case. */
    public String sortKey;
    public String nameKey;
    /** The drawer's app table: when the app was last launched (ms) and 1 for a system app. */
    public long time;
    public int isSystem;
    /** False for an item the user may not remove (a web app placed from the drawer). */
    public boolean removable = true;

    public ShortcutInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public ShortcutInfo(int itemType) {
        this.itemType = itemType;
    }

    public ShortcutInfo(ShortcutInfo info) {
        copyFrom(info);
        iconType = info.iconType;
        title = info.title;
        componentName = info.componentName;
        iconBitmap = info.iconBitmap;
        icon = info.icon;
        iconResource = info.iconResource;
        customIcon = info.customIcon;
        usingDefaultIcon = info.usingDefaultIcon;
        packageName = info.packageName;
        if (info.intent != null) {
            intent = new Intent(info.intent);
        }
    }

    /** An app from its launcher activity. */
    public ShortcutInfo(ResolveInfo info, CharSequence label) {
        this();
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        packageName = info.activityInfo.packageName;
        title = label;
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public ItemInfo createInfo() {
        return new ShortcutInfo(this);
    }

    /** Makes this item start the given activity as a launcher would. */
    public final void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        componentName = className;
        itemType = ITEM_TYPE_APPLICATION;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        values.put("title", title == null ? null : title.toString());
    }
}
