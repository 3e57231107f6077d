package com.daldato.stat;

final class OfflineMobileSendTask implements Runnable {
    private final EventReporter reporter;

    OfflineMobileSendTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.sendOfflineDb(1);
    }
}
