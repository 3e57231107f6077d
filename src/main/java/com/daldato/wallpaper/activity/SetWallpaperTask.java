package com.daldato.wallpaper.activity;

import android.content.Context;

import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.wallpaper.util.DeviceUtils;

/**
 * Sets the picture file (or the built-in "dx_wallpaper01") as the wallpaper, off the main thread.
 * Success is told by the system's wallpaper-changed broadcast; a failure shows status 3.
 */
class SetWallpaperTask implements Runnable {
    private final WallpaperDetailActivity activity;
    private final String imagePath;
    private final Context context;

    SetWallpaperTask(WallpaperDetailActivity activity, String imagePath, Context context) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    public void run() {
        int resId = "dx_wallpaper01".equals(imagePath) ? com.daldato.dxhome.R.drawable.dx_wallpaper01 : 0;
        if (!DeviceUtils.setWallpaper(context, imagePath, resId)) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    activity.showStatus(3);
                }
            });
        }
    }
}
