/*
 * Runnable that sets the wallpaper from a drawable resource, decoded through the given Resources
 * at twice the screen width by the screen height. If that throws, WallpaperManager.setResource
 * receives only the id, so it reads the resource without the Resources object held here. The
 * completion callback, when non-null, runs after every path.
 */
package com.daldato.launcher2.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.launcher2.icon.IconUtilities;

import java.io.IOException;

final class WallpaperResourceTask implements Runnable {
    final Context context;
    final Resources resources;
    final int resourceId;
    final Runnable completionCallback;

    /**
     * Arguments come in the order context, id, resources, callback, which differs from the field
     * order.
     */
    WallpaperResourceTask(Context context, int resourceId, Resources resources, Runnable completionCallback) {
        this.context = context;
        this.resourceId = resourceId;
        this.resources = resources;
        this.completionCallback = completionCallback;
    }

    @Override
    public void run() {
        try {
            // scale the wallpaper to twice the screen width
            Bitmap b = LauncherUtils.decodeScaledResource(resources, resourceId, IconUtilities.getScreenWidth(context) * 2, IconUtilities.getScreenHeight(context));
            ((WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE)).setBitmap(b);
        } catch (Exception e) {
            Log.e("Launcher.Utilities", "set wallpaper failed.", e);
            try {
                ((WallpaperManager)context.getSystemService(Context.WALLPAPER_SERVICE)).setResource(resourceId);
            } catch (IOException e1) {
                Log.e("Launcher.Utilities", "set wallpaper failed.", e);
            }
        }
        if (completionCallback != null) {
            completionCallback.run();
        }
    }
}
