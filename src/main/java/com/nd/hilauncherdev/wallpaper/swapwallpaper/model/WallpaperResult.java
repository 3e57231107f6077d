package com.nd.hilauncherdev.wallpaper.swapwallpaper.model;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;

import java.util.List;

/** One answer of the wallpaper server to the swap wallpaper's request: 0 is success. */
public class WallpaperResult {

    private int resultCode;
    private List<WallpaperItem> wallpapers;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<WallpaperItem> getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(List<WallpaperItem> wallpapers) {
        this.wallpapers = wallpapers;
    }
}
