package com.daldato.launcher2.themewidget;

/** Asks the theme server for the recommended themes again, off the UI thread. */
class ThemeLoadRunnable implements Runnable {

    final ThemeWidgetDetailActivity activity;

    ThemeLoadRunnable(ThemeWidgetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.helper.refreshThemes();
    }
}
