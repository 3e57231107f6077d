package com.nd.hilauncherdev.theme.manager;

/** Told when the launcher's theme changed. */
public interface ThemeChangeListener {

    void onThemeChanged();
}
