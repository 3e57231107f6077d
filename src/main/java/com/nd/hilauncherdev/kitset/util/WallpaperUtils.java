package com.nd.hilauncherdev.kitset.util;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.IOException;

/** Sets the system wallpaper from the program's own pictures. */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /** Makes the drawable resId the wallpaper, on a background thread when inBackground is set. */
    public static void applyWallpaper(final Context context, final int resId, boolean inBackground) {
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                try {
                    WallpaperManager.getInstance(context).setResource(resId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        if (inBackground) {
            ThreadUtil.execute(apply);
        } else {
            apply.run();
        }
    }
}
