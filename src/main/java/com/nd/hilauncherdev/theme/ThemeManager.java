package com.nd.hilauncherdev.theme;

/**
 * The launcher's current theme.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeInitializer initializer;
    private String currentThemeId;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the initializer and lets it set the starting theme. */
    public void setInitializer(ThemeInitializer initializer) {
        this.initializer = initializer;
        initializer.initialize(this);
    }

    public ThemeInitializer getInitializer() {
        return initializer;
    }

    public String getCurrentThemeId() {
        return currentThemeId;
    }

    public void setCurrentThemeId(String themeId) {
        currentThemeId = themeId;
    }
}
