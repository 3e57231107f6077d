package com.daldato.launcher2;

public final class ThemeState {

    /**
     * Static, shared across the process; every field starts null.
     */
    public static String themePackage = null;
    public static String themeName = null;
    public static String themeVersion = null;
    public static String themeAuthor = null;
    public static String themeDescription = null;
    /** The skin package of the weather widget. */
    public static String weatherThemePackage = null;
}
