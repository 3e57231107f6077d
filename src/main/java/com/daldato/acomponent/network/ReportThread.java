package com.daldato.acomponent.network;

import android.util.Log;

import com.daldato.appupdate.EventReporter;

/**
 * Calls reportEvents once a minute until three failures in a row. Any success resets the count, so
 * the thread may run indefinitely.
 */
public class ReportThread extends Thread {
    final EventReporter reporter;

    public ReportThread(EventReporter reporter) {
        super();
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // Report once a minute; stop after 3 failed reports in a row.
        int tryCount = 0;
        while (tryCount < 3) {
            if (reporter.flushEvents()) {
                // 1. reported successfully, reset the failure count.
                tryCount = 0;
            } else {
                // 2. failed, count another try
                tryCount++;
            }
            try {
                sleep(60000); // 1 minute
            } catch (InterruptedException e) {
                Log.e("EventReporter", "ReportThread is being interrupted", e);
            }
        }

    }
}
