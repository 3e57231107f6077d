/*
 * Runnable that records a hot wallpaper as the launcher wallpaper. It writes the name and id into
 * the preference keys that applyTheme clears, sends message 5 to the handler, then reports the
 * name to StatManager. DXHotHelper.setWallpaperFromFile passes it to
 * LauncherUtils.processBitmapInBackground.
 */
package com.daldato.launcher2.dxhot;

import android.content.Context;
import android.os.Handler;

import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.util.Utils;

final class WallpaperApplyTask implements Runnable {
    final Context context;
    final String wallpaperName;
    final long wallpaperId;
    final Handler handler;

    WallpaperApplyTask(Context context, String wallpaperName,
            long wallpaperId, Handler handler) {
        this.context = context;
        this.wallpaperName = wallpaperName;
        this.wallpaperId = wallpaperId;
        this.handler = handler;
    }

    @Override
    public void run() {
        Utils.putPreferenceString(context, "CURRENT_THEME_WALLPAPER_LAUNCHER", wallpaperName);
        Utils.putPreferenceString(context, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", String.valueOf(wallpaperId)); // id
        handler.sendEmptyMessage(5);
        StatManager.reportThemeApply(wallpaperName, 0);
    }
}
