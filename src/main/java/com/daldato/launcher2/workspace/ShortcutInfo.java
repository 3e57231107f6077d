package com.daldato.launcher2.workspace;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.daldato.launcher2.FavoritesLoader;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.virtualcell.model.VirtualCellItem;

/**
 * Represents a launchable application. An application is made of a name (or title), an intent
 * and an icon.
 */
public class ShortcutInfo extends ItemInfo {

    /** The application name. */
    public String title2;

    /**
     * The intent used to start the application.
     */
    public Intent intent;

    /** The icon's web address, for an item made from a market ad. */
    public String iconUrl;

    /** The smallest span the item takes on a page. */
    public int minSpanX = 1;
    public int minSpanY = 1;

    /** The theme's icon name for a built-in app ("com_android_mms"), or null. */
    public String iconKey;

    public boolean iconOverridden;

    public Intent.ShortcutIconResource iconResource;

    public AppInfo sourceInfo;

    private Bitmap icon = null;

    public Bitmap previewBitmap = null;

    public Bitmap customBitmap = null;

    public int encryptedFlag = 2;

    /**
     * 判断应用程序图标为系统默认图标还是各应用自带图标
     */
    public boolean iconDefault;

    public String description = null;

    public boolean checked;

    public String uri;

    /** The stored icon and its scaled copy, as the favorites rows hold them. */
    public Bitmap bitmap;

    public Bitmap scaledBitmap;

    public int flags;

    public String extra;

    public String extraData;

    /** Whether the shortcut is a broadcast rather than an activity start. */
    public boolean broad;

    /**
     * Defaults to item type 1, the same type a URL virtual cell ends up with.
     */
    public ShortcutInfo() {
        itemType = 1;
    }

    /**
     * Builds a shortcut from a virtual cell. Type 101 items become type 1 with a VIEW intent on
     * the item's url. All others keep type 1003 and launch item.packageName/className as a
     * launcher activity.
     */
    public ShortcutInfo(VirtualCellItem item) {
        itemType = 1003;

        cellX = item.cellX;
        cellY = item.cellY;
        spanX = item.spanX;
        spanY = item.spanY;
        screen = item.screen;
        // -100 is the same container value ItemLoadThread passes when it rewrites item positions.
        container = -100L;
        title = item.title;
        title2 = item.title;
        description = item.description;
        uri = item.downloadUrl;

        previewBitmap = item.previewBitmap;
        customBitmap = item.iconBitmap;
        encryptedFlag = item.encrypted;

        if (item.type == 101) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // Overrides item.description; ShortcutClickListener checks this marker to report a URL
            // shortcut's deletion.
            description = "dx_url";
            // Preview wins over custom here, while getIcon prefers custom for 1003. Once the type
            // is 1, getIcon just returns this stored icon.
            if (previewBitmap != null) {
                icon = previewBitmap;
            } else if (customBitmap != null) {
                icon = customBitmap;
            }
            // Set last, so getIcon and writeToValues treat the result as an ordinary shortcut
            // rather than a virtual cell.
            itemType = 1;
        } else {
            ComponentName comp = new ComponentName(item.packageName, item.className);
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title != null ? info.title.toString() : null;
        // The intent is copied, so changing this shortcut's intent leaves the AppInfo's intent
        // alone.
        intent = new Intent(info.intent);
        iconOverridden = false;
        sourceInfo = info;
    }

    /**
     * Copies the intent and icon resource, but shares the icon bitmap. Description, uri, cell
     * bitmaps, encryptedFlag, iconDefault and sourceInfo are not copied.
     */
    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        title = info.title != null ? info.title.toString() : null;
        intent = new Intent(info.intent);
        if (info.iconResource != null) {
            iconResource = new Intent.ShortcutIconResource();
            iconResource.packageName = info.iconResource.packageName;
            iconResource.resourceName = info.iconResource.resourceName;
        }

        title2 = info.title2;
        icon = info.icon;
        iconOverridden = info.iconOverridden;
    }

    /** An installed application's shortcut (item type 0). */
    public boolean isApplication() {
        return itemType == 0;
    }

    public void setIcon(Bitmap b) {
        icon = b;
    }

    /**
     * For type 1003 the custom and then the preview bitmap win and are never cached in icon.
     * Otherwise the icon is fetched once, and iconDefault records whether the cache returned its
     * default.
     */
    public Bitmap getIcon(IconCache iconCache) {
        if (itemType == 1003) {
            if (customBitmap != null) {
                return customBitmap;
            }
            if (previewBitmap != null) {
                return previewBitmap;
            }
        }
        if (icon == null) {
            icon = iconCache.getIcon(intent);
            iconDefault = iconCache.isDefaultIcon(icon);
        }
        return icon;
    }

    public Bitmap reloadIcon(IconCache iconCache) {
        // Only a missing or default icon is reloaded, so a real icon is never replaced.
        if (icon == null || iconCache.isDefaultIcon(icon)) {
            icon = iconCache.getIconAndFill(intent, sourceInfo);
            iconDefault = iconCache.isDefaultIcon(icon);
        }
        return icon;
    }

    /**
     * Creates the application intent based on a component name and various launch flags.
     *
     * @param className the class name of the component representing the intent
     * @param launchFlags the launch flags
     */
    public final void setActivity(ComponentName className, int launchFlags) {
        // Drops any previous intent, data and extras, and makes the item type 0.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = 0;
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("title", title != null ? title.toString() : null);

        // A null intent is stored as an empty string, not as null.
        String uri = intent != null ? intent.toUri(0) : "";
        values.put("intent", uri);

        if (this.description != null) {
            values.put("description", this.description);
        }

        // Cell image, preview, uri and encrypted columns are written only for virtual cells.
        if (itemType == 1003) {
            FavoritesLoader.putCellImage(values, customBitmap);
            FavoritesLoader.putIcon(values, previewBitmap);
            if (this.uri != null) {
                values.put("uri", this.uri);
            }
            values.put("encrypted", encryptedFlag);
        }

        // An overridden icon is always stored, with iconType 1. Otherwise the bitmap is stored
        // only when it is not the cache default, and resource names are kept when known.
        if (iconOverridden) {
            values.put("iconType", 1);
            putIcon(values, icon);
        } else {
            if (!iconDefault) {
                putIcon(values, icon);
            }

            values.put("iconType", 0);
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
        }

    }

    @Override
    public String toString() {
        return new StringBuilder("ShortcutInfo(title=").append(title)
                .append(", id=").append(id)
                .append(", itemType=").append(itemType)
                .append(",intent=").append(intent)
                .append(",cellX=").append(cellX)
                .append(",cellY=").append(cellY)
                .append(",spanX=").append(spanX)
                .append(",spanY=").append(spanY)
                .append(",screen=").append(screen)
                .append(")").toString();
    }

    @Override
    public void release() {
        super.release();
    }

    // ---- the hide screen hides desktop shortcuts ----

    /** Set while the shortcut is hidden from the desktop (the hide screen's upper grid). */
    public boolean hidden;

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
