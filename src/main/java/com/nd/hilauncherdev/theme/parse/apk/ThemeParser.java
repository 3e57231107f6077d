package com.nd.hilauncherdev.theme.parse.apk;

import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.exception.ThemeParseException;

/** Reads a theme package (.apt) into the installed themes. */
public final class ThemeParser {

    private static final ThemeParser INSTANCE = new ThemeParser();

    private ThemeParser() {
    }

    public static ThemeParser getInstance() {
        return INSTANCE;
    }

    /** Installs the package and gives the new theme's id. */
    public String parse(String path) throws ThemeParseException {
        String themeId = ThemeManager.getInstance().installTheme(path);
        if (themeId == null || themeId.length() == 0) {
            throw new ThemeParseException("can't read theme package " + path);
        }
        return themeId;
    }
}
