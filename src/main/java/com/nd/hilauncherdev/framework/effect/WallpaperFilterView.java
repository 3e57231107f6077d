package com.nd.hilauncherdev.framework.effect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view laid over the wallpaper, beneath the home screen's content, that draws a filter picture
 * (the "wallpaper_filter" drawable) from the filter package that the settings name.
 */
public class WallpaperFilterView extends View {

    public WallpaperFilterView(Context context) {
        super(context);
    }

    /** Loads the filter of the package; null or a package without one clears it. */
    public void setFilter(String pkg) {
        Drawable filter = null;
        if (pkg != null) {
            try {
                Resources res = getContext().getPackageManager().getResourcesForApplication(pkg);
                int id = res.getIdentifier("wallpaper_filter", "drawable", pkg);
                if (id != 0) {
                    filter = res.getDrawable(id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                filter = null;
            }
        }
        setBackgroundDrawable(filter);
    }
}
