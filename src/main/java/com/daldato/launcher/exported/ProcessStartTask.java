package com.daldato.launcher.exported;

/** A process of the launcher started (in the background): the start is counted. */
public class ProcessStartTask implements Runnable {
    private final android.app.Application app;

    public ProcessStartTask(android.app.Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        StatsReporter.report("process_start", ProcessUtils.getProcessName());
    }
}
