package com.daldato.launcher.exported;

/** Idle work after start: the drawing caches are counted (debug builds log the size). */
public class DelayedInitTask implements Runnable {
    private final android.app.Application app;

    public DelayedInitTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        if (DebugConfig.DEBUG) {
            Logger.debug("drawing cache bytes " + DrawingCacheManager.getInstance().getTotalBytes());
        }
    }
}
