package com.nd.hilauncherdev.kitset.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

/** Packages the launcher works with, and setting the system wallpaper. */
public final class PackageNames {

    private static final String TAG = "PackageNames";

    public static final String LAUNCHER_PACKAGE = "com.daldato.dxhome";
    public static final String LAUNCHER = LAUNCHER_PACKAGE;
    public static final String LIVE_WALLPAPER = "com.baidu.hilivewallpaper";
    public static final String wallpaperPackage = "com.daldato.dxhome.wallpaper";

    private PackageNames() {
    }

    /** Sets a drawable of the launcher as the wallpaper; with scaled, fitted to the screen's wallpaper size. */
    public static boolean applyWallpaperResource(Context context, int resId, boolean scaled) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        try {
            if (scaled) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                if (bitmap == null) {
                    return false;
                }
                int w = Math.max(wm.getDesiredMinimumWidth(), 1);
                int h = Math.max(wm.getDesiredMinimumHeight(), 1);
                wm.setBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true));
            } else {
                wm.setResource(resId);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "wallpaper not set", e);
            return false;
        }
    }

    /** Sets a picture file as the wallpaper; false when it can't be read. */
    public static boolean applyWallpaperFile(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "wallpaper not set", e);
            return false;
        }
    }
}
