package com.daldato.launcher.exported;

/** 30 s after start: the theme list is read again (themes installed while the launcher was away). */
public class DelayedThemeTask implements Runnable {
    private final android.app.Application app;

    public DelayedThemeTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        PathHelper.refresh();
    }
}
