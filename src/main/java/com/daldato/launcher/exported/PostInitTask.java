package com.daldato.launcher.exported;

/** Idle work after the main process started: the current theme's pictures are loaded. */
public class PostInitTask implements Runnable {
    private final android.app.Application app;

    public PostInitTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        DataLoadingHelper.ensureLoaded();
    }
}
