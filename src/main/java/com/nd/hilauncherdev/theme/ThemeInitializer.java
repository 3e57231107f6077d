package com.nd.hilauncherdev.theme;

/**
 * Sets the launcher's theme to the default one when no theme was applied yet.
 */
public class ThemeInitializer {

    public static final String DEFAULT_THEME_ID = "0";

    public void initialize(ThemeManager manager) {
        if (manager.getCurrentThemeId() == null) {
            manager.setCurrentThemeId(DEFAULT_THEME_ID);
        }
    }
}
