/*
 * Applies a wallpaper in the background, chosen either by a theme package or by a file path. An
 * intent carries "type" 1 with "pkg" and "default_wallpaper", or "type" 2 with "path". The static
 * helpers can also be called directly, and they only hand a task to TaskExecutor.
 */
package com.daldato.launcher.style.component;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.WallpaperByPathTask;
import com.daldato.launcher.exported.WallpaperByThemeTask;

public class SetWallPaperService extends IntentService {

    public SetWallPaperService() {
        super("SWS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing type reads as -1 and, like any value other than 1 or 2, falls through the
        // switch with no effect.
        int type = intent.getIntExtra("type", -1);
        boolean isDefault = intent.getBooleanExtra("default_wallpaper", false);
        switch (type) {
            case 1:
                String pkgName = intent.getStringExtra("pkg");
                setWallpaperByTheme(getApplicationContext(), pkgName, isDefault);
                break;

            case 2:
                String wallpaperPath = intent.getStringExtra("path");
                setWallpaperByPath(getApplicationContext(), wallpaperPath);
                break;
        }
    }

    public static void setWallpaperByTheme(Context context, String pkgName, boolean isDefault) {
        if (DebugConfig.DEBUG) Log.d("Launcher.SetWallPaperService", "setWallPaperByTheme pkg="+pkgName);

        // A null package name is dropped without starting a task; the path variant passes its path
        // on unchecked.
        if (pkgName != null) {
            WallpaperByThemeTask task = new WallpaperByThemeTask(context, pkgName, isDefault);
            TaskExecutor.execute(task);
        }
    }

    public static void setWallpaperByPath(Context context, String wallpaperPath) {
        WallpaperByPathTask task = new WallpaperByPathTask(wallpaperPath, context);
        TaskExecutor.execute(task);
    }
}
