package com.daldato.launcher.exported;

/**
 * The game centre main screen's content helper (the screen holds one and calls none of it).
 */
public class ContentHelper {

    /** The wallpaper picker's content: the program's auto-change wallpapers are read once. */
    public static void init() {
        if (!com.nd.hilauncherdev.wallpaper.autochange.AutoWallpaperManager.started) {
            com.nd.hilauncherdev.wallpaper.autochange.AutoWallpaperManager.getInstance().start();
        }
    }
}
