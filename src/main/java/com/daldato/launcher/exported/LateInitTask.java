package com.daldato.launcher.exported;

/** 100 s after start: the memory of pictures not on screen is given back. */
public class LateInitTask implements Runnable {
    private final android.app.Application app;

    public LateInitTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        DrawingCacheManager.getInstance().clear();
    }
}
