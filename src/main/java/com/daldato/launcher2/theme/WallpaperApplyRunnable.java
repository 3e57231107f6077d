/*
 * Signals a wallpaper apply by sending message 5 to the given handler, then reports the apply with
 * the wallpaper's name and position 0.
 */
package com.daldato.launcher2.theme;

import android.os.Handler;

import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;

final class WallpaperApplyRunnable implements Runnable {
    final ThemeBase theme;
    final Handler handler;

    WallpaperApplyRunnable(Handler handler, ThemeBase theme) {
        this.handler = handler;
        this.theme = theme;
    }

    @Override
    public void run() {
        // The theme must be a Wallpaper. Otherwise the cast on the report line throws, after
        // message 5 has already been sent.
        handler.sendEmptyMessage(5);

        // report wallpaper apply event.
        StatManager.reportThemeApply(((Wallpaper) theme).getName(), 0);
    }
}
