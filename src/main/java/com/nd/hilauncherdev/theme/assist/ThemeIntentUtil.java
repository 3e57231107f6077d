package com.nd.hilauncherdev.theme.assist;

/** Whether a launcher shortcut's intent (as Intent.toUri(0) writes it) names a theme to apply. */
public final class ThemeIntentUtil {

    /** The extra that IntentEntryHandler reads the theme id from. */
    private static final String THEME_EXTRA = ";S.themeId=";

    private ThemeIntentUtil() {
    }

    public static boolean isThemeUri(String uri) {
        return uri != null && uri.contains(THEME_EXTRA);
    }
}
