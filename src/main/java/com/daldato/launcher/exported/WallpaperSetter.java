package com.daldato.launcher.exported;

import android.content.Context;

import com.daldato.dxhome.R;
import com.daldato.wallpaper.util.DeviceUtils;

/** Sets a wallpaper off the main thread: the picture file, or the built-in one ("dx_wallpaper01"). */
public class WallpaperSetter {
    public static void setWallpaper(final Context context, final String path) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.setWallpaper(context, path, "dx_wallpaper01".equals(path) ? R.drawable.dx_wallpaper01 : 0);
            }
        });
    }
}
