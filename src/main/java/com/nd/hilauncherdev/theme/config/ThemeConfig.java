package com.nd.hilauncherdev.theme.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The applied theme's configuration, kept in the "config" preferences: its id ("0" is the default
 * theme), whether it supports the launcher's wallpaper and whether it is drawn in the V6 style.
 */
public class ThemeConfig {

    public static final String DEFAULT_THEME_ID = "0";

    private static ThemeConfig instance;

    private final SharedPreferences prefs;

    private ThemeConfig(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static synchronized ThemeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getCurrentThemeId() {
        return prefs.getString("themeId", DEFAULT_THEME_ID);
    }

    public void setCurrentThemeId(String themeId) {
        prefs.edit().putString("themeId", themeId).commit();
    }

    public boolean isDefaultTheme() {
        return DEFAULT_THEME_ID.equals(getCurrentThemeId());
    }

    /** Themes support the wallpaper unless their config says otherwise. */
    public boolean isWallpaperSupported() {
        return prefs.getBoolean("theme_wallpaper_support", true);
    }

    /** Whether the applied theme keeps its icons unmasked (its config says so); the default theme doesn't. */
    public boolean isIconMaskLocked() {
        return !isDefaultTheme() && prefs.getBoolean("theme_icon_mask_locked", false);
    }

    /** The default theme is drawn in the V6 style; other themes say so in their config. */
    public boolean isV6Style() {
        return isDefaultTheme() || prefs.getBoolean("theme_v6_style", false);
    }
}
