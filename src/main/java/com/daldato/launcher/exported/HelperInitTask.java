package com.daldato.launcher.exported;

/** Idle work of the common services: old downloads are cleaned. */
public class HelperInitTask implements Runnable {
    private final android.app.Application app;

    public HelperInitTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        ContentCleaner.clean();
    }
}
