package com.baidu.dx.personalize.theme.localtheme;

/** Reads the local themes off the UI thread. */
class LoadThemesTask implements Runnable {
    final LocalThemeManagerActivity activity;

    LoadThemesTask(LocalThemeManagerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.reloadThemes();
    }
}
