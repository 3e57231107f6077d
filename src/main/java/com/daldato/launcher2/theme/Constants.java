/*
 * Builds absolute storage paths for themes: one tree under the app's data directory, a matching
 * tree under external storage, a separate custom-theme path, and the default theme name. Every
 * value is computed once, when the class is first loaded, from the Environment directories at that
 * moment.
 */
package com.daldato.launcher2.theme;

import android.os.Environment;

public class Constants {

    /**
     * With a data directory of /data this is "/data/data/com.daldato.dxhome/.theme".
     */
    public static final String THEME_ROOT = Environment.getDataDirectory().getPath() + "/data/com.daldato.dxhome/.theme";
    public static final String THEME_THEME = THEME_ROOT + "/theme";
    public static final String THEME_WALLPAPER = THEME_ROOT + "/wallpaper";
    public static final String THEME_ICON = THEME_ROOT + "/icon";
    public static final String THEME_ICONBKG = THEME_ROOT + "/iconbkg";
    /**
     * The external-storage tree reuses the internal subfolder names; download and cache exist only
     * here.
     */
    public static final String THEME_ROOT_SD = Environment.getExternalStorageDirectory().getPath() + "/DX-Theme";
    public static final String THEME_THEME_SD = THEME_ROOT_SD + "/theme";
    public static final String THEME_WALLPAPER_SD = THEME_ROOT_SD + "/wallpaper";
    public static final String THEME_ICON_SD = THEME_ROOT_SD + "/icon";
    public static final String THEME_ICONBKG_SD = THEME_ROOT_SD + "/iconbkg";
    public static final String THEME_DOWNLOAD_SD = THEME_ROOT_SD + "/download";
    public static final String THEME_CACHE_SD = THEME_ROOT_SD + "/cache";

    /**
     * This sits beside .theme, not inside it.
     */
    public static final String SYS_THEME_PATH
            = Environment.getDataDirectory().getPath() + "/data/com.daldato.dxhome/custom";
    /**
     * This is not a compile-time constant, so getDefaultThemeName runs when Constants is first
     * touched.
     */
    public static final String DEFAULT_THEME_NAME = ThemeUtils.getDefaultThemeName();

}
