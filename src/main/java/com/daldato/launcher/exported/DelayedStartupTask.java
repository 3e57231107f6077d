package com.daldato.launcher.exported;

/** 15 s after the main process started: how long the launcher took to come up is counted. */
public class DelayedStartupTask implements Runnable {
    private final android.app.Application app;

    public DelayedStartupTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        StatsReporter.report("startup", "duration", (int) StartupState.getStartupDuration());
    }
}
