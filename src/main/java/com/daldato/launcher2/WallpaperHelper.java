package com.daldato.launcher2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Keeps a copy of the current wallpaper in the app's files, so that a theme change can put it back. */
public class WallpaperHelper {
    public static final String FILE_NAME = "wallpaper_backup.png";

    /** Writes the wallpaper's copy; without overwrite an existing copy is kept. */
    public boolean save(Context context, boolean overwrite) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists() && !overwrite) {
            return true;
        }
        Drawable wallpaper = WallpaperManager.getInstance(context).peekDrawable();
        if (!(wallpaper instanceof BitmapDrawable) || ((BitmapDrawable) wallpaper).getBitmap() == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return ((BitmapDrawable) wallpaper).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
