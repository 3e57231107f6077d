/*
 * Plain mutable holder for the settings parsed from config.xml, covering wallpaper, rotation,
 * theme choice and a list of items. Every field starts null, false or empty, which is exactly the
 * state ConfigLoader hands out when no config can be read.
 */
package com.daldato.launcher2.config;

import java.util.ArrayList;

public class LauncherConfig {
    private String wallpaperName = null;

    private ConfigParser$ConfigWallpaper wallpaper = null;
    private boolean rotationSupported = false;

    private boolean autoRotate = false;

    private boolean wallpaperSet = false;

    /**
     * getItems returns this same list instance, so callers read and change it in place; it is
     * raw-typed, so the element type is not checked.
     */
    private ArrayList items = new ArrayList();
    private String themePackageName = null;
    private boolean thirdpartOnly = false;

    public void setRotationSupported(boolean supported) {
        rotationSupported = supported;
    }

    public boolean isRotationSupported() {
        return rotationSupported;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public ConfigParser$ConfigWallpaper getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(ConfigParser$ConfigWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    public boolean isWallpaperSet() {
        return wallpaperSet;
    }

    public void setWallpaperSet(boolean wallpaperSet) {
        this.wallpaperSet = wallpaperSet;
    }

    public boolean isAutoRotate() {
        // autoRotate only counts when rotation is supported: setAutoRotate(true) with
        // rotationSupported still false yields false here.
        if (!rotationSupported) return false;
        else return autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public ArrayList getItems() {
        return items;
    }

    /** The theme package the device ships, or null. */
    public String getThemePackageName() {
        return themePackageName;
    }

    public void setThemePackageName(String themePackageName) {
        this.themePackageName = themePackageName;
    }

    /**
     * thirdpartOnly starts false, so isRomThemeOnly reports true until this is called with true.
     */
    public void setSupportThirdpartOnly(boolean thirdpartOnly) {
        this.thirdpartOnly = thirdpartOnly;
    }

    /** Unless the config allows only third-party themes, the ROM's own theme is used. */
    public boolean isRomThemeOnly() {
        return !thirdpartOnly;
    }
}
