package com.daldato.stat;

final class OfflineWifiSendTask implements Runnable {
    private final EventReporter reporter;

    OfflineWifiSendTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.sendOfflineDb(0);
    }
}
