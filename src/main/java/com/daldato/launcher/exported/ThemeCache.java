package com.daldato.launcher.exported;

/** The current theme's name as read last; cleared, it is read again from where it is kept. */
public class ThemeCache {
    private static final ThemeCache instance = new ThemeCache();

    public static ThemeCache getInstance() {
        return instance;
    }

    public void clear() {
        DebugFlags.currentTheme = null;
    }
}
