package com.daldato.launcher.exported;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;

/**
 * Sets the next picture of the auto-change wallpaper folder as the wallpaper, in turn, and
 * remembers which one it set. The handler, when given, gets message 1 after a change.
 */
public class WallpaperApplyThread extends Thread {

    public static final String PREFS = "style_auto_wallpaper";

    private final Context context;
    private final Handler handler;

    public WallpaperApplyThread(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** The folder that the auto-change wallpapers are kept in. */
    public static File getWallpaperDir() {
        return new File(Environment.getExternalStorageDirectory(), "dxhome/wallpaper/auto");
    }

    @Override
    public void run() {
        File[] files = getWallpaperDir().listFiles();
        if (files == null || files.length == 0) {
            Logger.debug("no auto-change wallpaper to apply");
            return;
        }
        Arrays.sort(files);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int next = (prefs.getInt("last_index", -1) + 1) % files.length;
        Bitmap bitmap = BitmapFactory.decodeFile(files[next].getAbsolutePath());
        if (bitmap == null) {
            Logger.debug("not a picture: " + files[next]);
            prefs.edit().putInt("last_index", next).commit();
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            prefs.edit().putInt("last_index", next).commit();
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            Logger.debug("set wallpaper failed", e);
        }
    }
}
