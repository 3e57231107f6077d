package com.daldato.launcher2.themewidget;

/** Switches the theme shelf on the desktop; while it is on, a touch outside an open shelf closes it. */
public class ThemeManager {
    public static boolean enabled = true;
}
