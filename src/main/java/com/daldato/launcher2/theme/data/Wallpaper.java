package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher2.theme.ThemePaths;

public class Wallpaper extends ThemeBase {
    public static final Parcelable.Creator CREATOR = new WallpaperCreator();

    private int mResourceId;

    public Wallpaper(String packageName, int position, int type) {
        setPackageName(packageName);
        setPosition(position);
        this.mType = type;
        mRootPath = type == 1 ? ThemePaths.externalWallpaperDir : ThemePaths.internalWallpaperDir;
    }

    /**
     * A wallpaper drawn from the app's own drawable resource; its package name is the id as text.
     */
    public Wallpaper(int resourceId, int position, int type) {
        this(String.valueOf(resourceId), position, type);
        mResourceId = resourceId;
    }

    /** A hot wallpaper's image id, which its package name holds as text (-1 when it holds none). */
    public long getId() {
        try {
            return Long.parseLong(getPackageName());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public int getResourceId() {
        return mResourceId;
    }

    /** A wallpaper whose picture is one file (a config wallpaper's preview); it is applied from getFile. */
    public void setLocalPath(String path) {
        mFile = path;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName != null ? mName : getPackageName();
    }

    @Override
    public String getOverviewPath() {
        return super.getOverviewPath();
    }

    protected Wallpaper(Parcel in) {
        super(in);
    }
}
