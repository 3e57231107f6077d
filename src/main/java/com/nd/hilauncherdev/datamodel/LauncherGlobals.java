package com.nd.hilauncherdev.datamodel;

import android.app.Activity;
import android.content.Context;

import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import java.util.Locale;

/**
 * What the whole program shares: the application context, the running home screen, the package
 * and the folders on external storage. LauncherState and ThemeDataManager hand them out.
 */
public class LauncherGlobals {

    public static final String PKG_NAME = "com.daldato.dxhome";

    /** The home screen while it runs (set by BaseLauncher), else null. */
    protected static Activity launcher;

    /** Whether the launcher's own wallpaper handling is on unless the settings turn it off. */
    protected static boolean enabledByDefault = true;

    /** The package of the theme applied now; null for the default theme. */
    public static String currentThemePackage;

    public static String launcherPackage = PKG_NAME;

    public static final String dataDirPath = LauncherPaths.getBaseDir() + "/data/";
    public static final String wallpaperDirPath = LauncherPaths.getBaseDir() + "/wallpaper/";
    public static final String iconDirPath = LauncherPaths.getBaseDir() + "/icon/";
    public static final String fontDirPath = LauncherPaths.getBaseDir() + "/font/";
    public static final String editDirPath = LauncherPaths.getBaseDir() + "/edit/";
    public static final String downloadDirectory = LauncherPaths.DOWNLOAD_DIR;
    public static final String DOWNLOAD_DIR = LauncherPaths.DOWNLOAD_DIR;
    public static final String PLUGIN_DIR = LauncherPaths.PLUGIN_DIR;
    public static final String PLUGIN_DOWNLOAD_DIR = LauncherPaths.DOWNLOAD_DIR + "plugin/";

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        launcherPackage = context.getPackageName();
    }

    public static void setLauncher(Activity activity) {
        launcher = activity;
    }

    public static Context getContext() {
        if (appContext == null) {
            return LauncherInitializer.getContext();
        }
        return appContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static String getBaseDir() {
        return LauncherPaths.getBaseDir();
    }

    /** The base folder with a trailing separator. */
    public static String getBasePath() {
        return LauncherPaths.getBaseDir() + "/";
    }

    /** True when the system language is Chinese. */
    public static boolean isChineseLocale() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    /** The Chinese build: a Chinese system. */
    public static boolean isChineseVersion() {
        return isChineseLocale();
    }

    /** Channel builds carry their own navigation settings. */
    public static boolean isSpecialChannel() {
        Context context = getContext();
        return context != null && PlatformChecks.getChannelMode(context) != 0;
    }
}
