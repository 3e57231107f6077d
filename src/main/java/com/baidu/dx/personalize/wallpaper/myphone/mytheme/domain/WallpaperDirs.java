package com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

/**
 * The folders of the wallpapers: the user's wallpaper folder and, under it, the downloaded,
 * user-added, built-in (layout), live wallpapers and the thumbnails.
 */
public final class WallpaperDirs {

    public static final String wallpaper = LauncherPaths.getBaseDir() + "/myphone/wallpaper";
    public static final String downloaded = wallpaper + "/Downloads";
    public static final String user = wallpaper + "/User";
    public static final String layout = wallpaper + "/Layout";
    public static final String live = wallpaper + "/Live";
    public static final String thumbnail = wallpaper + "/Thumbnails";
    /** Files made for one preview; emptied when the preview closes. */
    public static final String temp = wallpaper + "/Temp";

    private WallpaperDirs() {
    }
}
