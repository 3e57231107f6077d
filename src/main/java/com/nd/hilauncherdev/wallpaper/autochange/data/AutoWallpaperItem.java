package com.nd.hilauncherdev.wallpaper.autochange.data;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

/**
 * The first cell of the auto-change wallpaper grid: not a wallpaper but the way to get more
 * online, shown with its own picture.
 */
public class AutoWallpaperItem extends WallpaperItem {

    public int iconResId;
}
