package com.daldato.launcher.exported;

/** The launcher's daily work: once a day the use counts are reported. */
public class ScheduleManager {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static ScheduleManager instance;
    private boolean started;

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        TaskExecutor.executeDelayed(new DailyReportTask(), DAY);
    }
}
