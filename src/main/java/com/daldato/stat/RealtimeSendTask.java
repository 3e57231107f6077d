package com.daldato.stat;

final class RealtimeSendTask implements Runnable {
    private final EventReporter reporter;

    RealtimeSendTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.sendRealtimeDb();
    }
}
