package com.daldato.launcher.exported;

/** Asks for a wallpaper two screens wide, so it scrolls with the home screen's pages. */
public class WallpaperHelper {
    public static void init() {
        android.content.Context context = com.nd.hilauncherdev.launcher.config.LauncherConfig.getContext();
        android.app.WallpaperManager.getInstance(context).suggestDesiredDimensions(
                ScreenUtils.getScreenWidth() * 2, ScreenUtils.getScreenHeight());
    }
}
