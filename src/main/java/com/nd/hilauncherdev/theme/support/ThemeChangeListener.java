package com.nd.hilauncherdev.theme.support;

/** A view that redraws itself from the applied theme when the theme changes. */
public interface ThemeChangeListener {

    void refreshTheme();
}
