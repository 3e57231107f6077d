package com.daldato.launcher.exported;

/** The daily report, which puts itself in again for the next day. */
public class DailyReportTask implements Runnable {
    @Override
    public void run() {
        StatsReporter.scheduleReport();
        TaskExecutor.executeDelayed(this, 24L * 60 * 60 * 1000);
    }
}
