package com.daldato.launcher.exported;

/** Idle work of the content process: old content files are cleaned. */
public class ContentInitTask implements Runnable {
    private final android.app.Application app;

    public ContentInitTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        ContentCleaner.clean();
    }
}
