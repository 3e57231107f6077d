package com.baidu.dx.personalize.wallpaper.myphone.mytheme.util;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperDirs;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Where the one-key wallpaper list finds its thumbnails. */
public final class WallpaperPathHelper {

    private WallpaperPathHelper() {
    }

    /** The thumbnails of the wallpapers that came with the phone (the built-in folder's). */
    public static String getNationThumbDir() {
        return WallpaperDirs.layout + "/Thumbnails";
    }

    /** The names of the files in the thumbnail folder; empty when there is none. */
    public static List<String> listThumbNames() {
        List<String> names = new ArrayList<String>();
        String[] files = new File(WallpaperUtils.getThumbnailDirPath()).list();
        if (files != null) {
            for (String name : files) {
                names.add(name);
            }
        }
        return names;
    }
}
