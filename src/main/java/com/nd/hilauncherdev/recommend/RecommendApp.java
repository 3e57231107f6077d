/*
 * Describes one recommended third-party app: the activity to launch, its package, its title, an
 * icon reference and tip texts. loadIcon resolves the icon from cached bytes, a drawable resource
 * or a file under ICON_DIR. On first resolution it stamps a download-tip badge on the icon and
 * caches the PNG bytes. toShortcutInfo wraps the app in a launcher ShortcutInfo, built once and
 * then reused.
 */
package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RecommendApp {

    /**
     * Directory in which an iconRef without the "drawable:" prefix is looked up as a plain file
     * name.
     */
    public static final String ICON_DIR = LauncherPaths.getBaseDir() + "/download/icon";

    public String activityClass;

    public String packageName;

    public String title;

    public String iconRef;

    public String tipText;

    public String description;

    public String summary;

    public String note;

    /**
     * Encoded icon cache. Once loadIcon has composed the badged icon it stores the PNG here, and
     * later calls decode these bytes directly instead of rebuilding.
     */
    public byte[] iconBytes;

    public int flags = 0;

    public String extraInfo;

    public int position = 0;

    public boolean hidden = false;

    private ShortcutInfo cachedItemInfo;

    public RecommendApp() {

    }

    public RecommendApp(String component, String packageName, String title, String iconRef,
            String tipText) {
        this.activityClass = component;
        this.packageName = packageName;
        this.title = title;
        this.iconRef = iconRef;
        this.tipText = tipText;
    }

    public RecommendApp(String packageName, int position) {
        this.packageName = packageName;
        this.position = position;
    }

    /**
     * Non-empty iconBytes are decoded as they are, with no further badge applied. Otherwise the
     * base icon is taken from the default icon (null iconRef), a drawable resource, or a file in
     * ICON_DIR. The download-tip icon is then composed over it, and the result is cached as PNG
     * bytes.
     */
    public Bitmap loadIcon(Context context) {
        Bitmap icon = null;
        if (this.iconBytes != null && this.iconBytes.length != 0) {
            icon = BitmapFactory.decodeByteArray(this.iconBytes, 0, this.iconBytes.length);
        } else {
            if (iconRef == null) {
                icon = BitmapUtils.getDefaultIcon(context.getResources());
            }
            // Example: iconRef "drawable:icon_a" yields the name "icon_a", which is looked up as
            // "<app package>:drawable/icon_a". An unknown name gives id 0, which leaves icon null.
            if (icon == null && iconRef.contains("drawable:")) {
                // strip the "drawable:" prefix to get the resource name
                String drawableName = iconRef.substring(9, iconRef.length());
                int resId = context.getResources().getIdentifier(
                        context.getPackageName() + ":drawable/" + drawableName, null, null);
                if (resId > 0) {
                    icon = BitmapFactory.decodeResource(context.getResources(), resId);
                }
            } else if (icon == null) {
                icon = BitmapFactory.decodeFile(ICON_DIR + "/" + iconRef);
            }
            // The tip badge is composed even when no base icon was found; what composeIcon returns
            // for a null base decides whether anything is cached.
            Bitmap tipIcon = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(
                    R.drawable.download_tip_icon), context);
            icon = BitmapUtils.composeIcon(icon, tipIcon, context);
            if (icon != null) {
                // PNG at quality 100 keeps the composed bitmap lossless, so decoding the cached
                // bytes later reproduces the same image.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, bos);
                this.iconBytes = bos.toByteArray();
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return icon;
    }

    /**
     * Built on the first call and then returned unchanged. Later edits to title, packageName or
     * activityClass, or a different context, do not affect the cached shortcut. It launches the
     * given activity with FLAG_ACTIVITY_NEW_TASK through a main intent and is marked as coming
     * from recommendations, with a custom icon.
     */
    public ShortcutInfo toShortcutInfo(Context context) {
        if (this.cachedItemInfo != null) {
            return this.cachedItemInfo;
        }
        this.cachedItemInfo = new ShortcutInfo();
        this.cachedItemInfo.title = this.title;
        this.cachedItemInfo.iconBitmap = loadIcon(context);
        ComponentName componentName = new ComponentName(this.packageName, this.activityClass);
        this.cachedItemInfo.componentName = componentName;
        this.cachedItemInfo.setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK);
        this.cachedItemInfo.fromRecommend = true;
        this.cachedItemInfo.intent = IntentUtils.createMainIntent(componentName);
        this.cachedItemInfo.customIcon = true;
        return this.cachedItemInfo;
    }
}
