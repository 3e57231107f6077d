package com.baidu.dx.personalize.theme.icons;

/** The theme whose icons are served; "0" is the default theme. */
public final class ThemeRepository {

    private static volatile String currentThemeId = "0";

    private ThemeRepository() {
    }

    public static void setCurrentThemeId(String themeId) {
        currentThemeId = themeId == null ? "0" : themeId;
    }
}
