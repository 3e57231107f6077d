package com.daldato.launcher.exported;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Sets the picture at a file path as the wallpaper. */
public class WallpaperByPathTask implements Runnable {

    private final String path;
    private final Context context;

    public WallpaperByPathTask(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Logger.debug("no wallpaper at " + path);
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (Exception e) {
            Logger.debug("set wallpaper failed", e);
        }
    }
}
