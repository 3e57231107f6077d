package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;

public class Wallpaper extends ThemeBase {
    public static final Parcelable.Creator CREATOR = new WallpaperCreator();

    public Wallpaper(String packageName, int position, int type) {
        setPackageName(packageName);
        setPosition(position);
        this.mType = type;
        mRootPath = type == 1 ? ThemePaths.externalWallpaperDir : ThemePaths.internalWallpaperDir;
    }

    @Override
    public String getName() {
        return getPackageName();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String getOverviewPath() {
        return super.getOverviewPath();
    }

    protected Wallpaper(Parcel in) {
        super(in);
    }
}
