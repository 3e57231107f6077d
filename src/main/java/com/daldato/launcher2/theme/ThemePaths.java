/*
 * Holds fixed file-system locations for theme data, all computed once when the class is first
 * initialized. Internal folders sit under the app's private data directory and external ones under
 * a DX-Theme folder on external storage, both with theme, wallpaper, icon and icon-background
 * subfolders; the external side adds cache, apk and image folders.
 */
package com.daldato.launcher2.theme;

import android.os.Environment;

public class ThemePaths {

    /**
     * With a data directory of /data, this is /data/data/com.daldato.dxhome/.theme.
     */
    public static final String internalThemeRoot = Environment.getDataDirectory().getPath() +
            "/data/com.daldato.dxhome/" + ".theme";

    public static final String internalThemeDir = ThemePaths.internalThemeRoot + "/theme";
    public static final String internalWallpaperDir = ThemePaths.internalThemeRoot + "/wallpaper";
    public static final String internalIconDir = ThemePaths.internalThemeRoot + "/icon";
    public static final String internalIconBkgDir = ThemePaths.internalThemeRoot + "/iconbkg";

    public static final String appDataDir = Environment.getDataDirectory().getPath() +
            "/data/com.daldato.dxhome";

    /**
     * With external storage at /mnt/sdcard this gives /mnt/sdcard/DX-Theme, and externalIconBkgDir
     * becomes /mnt/sdcard/DX-Theme/iconbkg.
     */
    public static final String external_root = Environment.getExternalStorageDirectory().getPath() +
            "/DX-Theme";

    public static final String externalThemeDir = ThemePaths.external_root + "/theme";
    public static final String externalWallpaperDir = ThemePaths.external_root + "/wallpaper";
    public static final String externalIconDir = ThemePaths.external_root + "/icon";
    public static final String externalIconBkgDir = ThemePaths.external_root + "/iconbkg";
    public static final String appFilesDir = ThemePaths.appDataDir + "/files";
    public static final String externalCacheDir = ThemePaths.external_root + "/cache";
    /**
     * These two end with a slash, so callers append file names directly; the other folders have no
     * trailing slash.
     */
    public static final String externalApksDir = ThemePaths.external_root + "/_apks/";
    public static final String externalImgsDir = ThemePaths.external_root + "/_imgs/";

    public static final String customDir = Environment.getDataDirectory().getPath() +
            "/data/com.daldato.dxhome/" + "custom";

    /**
     * Computed by ThemeUtils during this class's static initialization.
     */
    public static final String defaultThemeName = ThemeUtils.getDefaultThemeName();
}
