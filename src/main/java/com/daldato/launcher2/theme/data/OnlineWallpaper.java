/*
 * Online wallpaper whose files live under the external wallpaper directory, with a position chosen
 * by the caller. getName returns the package name rather than the parsed JSON "name". CREATOR
 * rebuilds it from a Parcel.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;

/**
 * Describe an online wallpaper
 */
public class OnlineWallpaper extends OnlineThemeBase {
    public static final Parcelable.Creator CREATOR = new OnlineWallpaperCreator();
    
    public OnlineWallpaper(String infoJson, int position) {
        super(ThemePaths.externalWallpaperDir, infoJson, position);
    }
    
    /**
     * Display code calling getName therefore sees packageName from the JSON, which is null when
     * that key is missing.
     */
    @Override
    public String getName() {
        return getPackageName();
    }
    
    @Override
    public String getRootPath() {
        return super.getRootPath();
    }
    
    @Override
    public String getOverviewPath() {
        return super.getOverviewPath();
    }

    /**
     * Initialized from Parcel
     * 
     * @param source - the Parcel
     */
    protected OnlineWallpaper(Parcel source) {
        super(source);
    }
}
