package com.daldato.launcher.exported;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;

/**
 * Sets a theme package's wallpaper: its drawable "default_wallpaper" when the default one is asked
 * for, else its drawable "wallpaper" (falling back to the default one).
 */
public class WallpaperByThemeTask implements Runnable {

    private final Context context;
    private final String packageName;
    private final boolean isDefault;

    public WallpaperByThemeTask(Context context, String packageName, boolean isDefault) {
        this.context = context;
        this.packageName = packageName;
        this.isDefault = isDefault;
    }

    @Override
    public void run() {
        try {
            Context themeContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources res = themeContext.getResources();
            int id = isDefault ? 0 : res.getIdentifier("wallpaper", "drawable", packageName);
            if (id == 0) {
                id = res.getIdentifier("default_wallpaper", "drawable", packageName);
            }
            if (id == 0) {
                Logger.debug("theme " + packageName + " has no wallpaper");
                return;
            }
            try (InputStream in = res.openRawResource(id)) {
                WallpaperManager.getInstance(context).setStream(in);
            }
        } catch (Exception e) {
            Logger.debug("set theme wallpaper failed: " + packageName, e);
        }
    }
}
