package com.baidu.dx.personalize.theme.localtheme;

/** Reads the local themes off the main thread. */
class LoadThemesRunnable implements Runnable {
    final LocalThemeManagerView view;

    LoadThemesRunnable(LocalThemeManagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadThemes();
    }
}
