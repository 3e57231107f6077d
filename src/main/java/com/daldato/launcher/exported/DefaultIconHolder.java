package com.daldato.launcher.exported;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The model of an item that has no icon of its own (an app not installed): it shows the default app icon. */
public class DefaultIconHolder extends WidgetModel {

    private static Bitmap defaultIcon;
    private static Bitmap largeDefaultIcon;

    /** The default app icon at the launcher's icon size. */
    public static synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            Resources res = LauncherConfig.getContext().getResources();
            int size = res.getDimensionPixelSize(android.R.dimen.app_icon_size);
            defaultIcon = BitmapUtils3.scaleBitmap(largeIcon(), size, size, true);
        }
        return defaultIcon;
    }

    /** The default app icon at its full size. */
    public static synchronized Bitmap getLargeDefaultIcon() {
        return largeIcon();
    }

    private static Bitmap largeIcon() {
        if (largeDefaultIcon == null) {
            Drawable icon = Resources.getSystem().getDrawable(android.R.drawable.sym_def_app_icon);
            largeDefaultIcon = BitmapUtils3.drawableToBitmap(icon, Math.max(1, icon.getIntrinsicWidth()),
                    Math.max(1, icon.getIntrinsicHeight()));
        }
        return largeDefaultIcon;
    }
}
