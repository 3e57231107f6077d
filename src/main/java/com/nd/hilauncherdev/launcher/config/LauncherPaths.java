package com.nd.hilauncherdev.launcher.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * The launcher's folders on external storage, and the application context for code that has
 * none of its own.
 */
public final class LauncherPaths {

    public static final String BASE_DIR_NAME = "/Daldato/dxhome";

    public static final String DOWNLOAD_DIR = getBaseDir() + "/download/";
    public static final String downloadDir = DOWNLOAD_DIR;
    public static final String APK_DOWNLOAD_DIR = getBaseDir() + "/market/downloads/";
    public static final String PLUGIN_DIR = getBaseDir() + "/plugin/";
    public static final String MODULE_DIR = getBaseDir() + "/module/";
    public static final String THEMES_DIR = getBaseDir() + "/Themes/";
    public static final String themesDir = THEMES_DIR;
    public static final String THEME_DIR = THEMES_DIR;
    public static final String THEME_SERIES_DIR = getBaseDir() + "/ThemeSeries/";
    public static final String THEME_CACHE_DIR = getBaseDir() + "/caches/themes/";
    public static final String THEME_THUMB_CACHE_DIR = getBaseDir() + "/caches/thumbs/";
    public static final String thumbnailsDir = THEME_THUMB_CACHE_DIR;

    /** The current theme's icon frame layers, null when the theme has none. */
    public static Bitmap iconBackground;
    public static Bitmap iconMask;
    public static Bitmap iconForeground;

    private LauncherPaths() {
    }

    /** The launcher's folder on external storage, without a trailing separator. */
    public static String getBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_DIR_NAME;
    }

    /** Where downloaded updates of the launcher are saved. */
    public static String getUpdateSaveDir() {
        return getBaseDir() + "/update/";
    }

    public static Context getContext() {
        return LauncherInitializer.getContext();
    }

    public static Context getApplicationContext() {
        return LauncherInitializer.getContext();
    }

    public static Context getAppContext() {
        return LauncherInitializer.getContext();
    }
}
