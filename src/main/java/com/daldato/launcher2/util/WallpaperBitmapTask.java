/*
 * Runnable that sets the wallpaper from a bitmap, asking LauncherUtils.scaleBitmap for twice the
 * screen width by the screen height, for example 960 by 800 on a 480 by 800 screen. If scaling or
 * setting throws, the unscaled bitmap is set instead. The completion callback, when non-null, runs
 * afterwards on every path, including when both attempts fail.
 */
package com.daldato.launcher2.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.launcher2.icon.IconUtilities;

import java.io.IOException;

final class WallpaperBitmapTask implements Runnable {
    final Context context;
    final Bitmap bitmap;
    final Runnable completionCallback;

    WallpaperBitmapTask(Context context, Bitmap bitmap, Runnable completionCallback) {
        this.context = context;
        this.bitmap = bitmap;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        try {
            // scale the wallpaper to twice the screen width
            Bitmap b = LauncherUtils.scaleBitmap(bitmap, IconUtilities.getScreenWidth(context) * 2, IconUtilities.getScreenHeight(context));
            ((WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE)).setBitmap(b);
        } catch (Exception e) {
            Log.e("Launcher.Utilities", "set wallpaper failed.", e);
            try {
                ((WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE)).setBitmap(bitmap);
            } catch (IOException e1) {
                Log.e("Launcher.Utilities", "set wallpaper failed.", e);
            }
        }
        if (completionCallback != null) {
            completionCallback.run();
        }
    }
}
