package com.daldato.dxservices.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class PeriodExecutor {
    private String key;
    private long period;

    public PeriodExecutor(String key, long period) {
        this.key = key;
        this.period = period;
    }

    public abstract void run();

    public void start() {
        long curTime = System.currentTimeMillis();
        Long lastRun = lastRunTimes.get(key);
        long lastRunTime = (lastRun == null ? 0 : lastRun.longValue());
        long elapsedTime = curTime - lastRunTime;

        if (elapsedTime < 0) { // system date time changed to past
            lastRunTimes.put(key, curTime);
        } else if (elapsedTime >= period) {
            lastRunTimes.put(key, curTime);
            // run the task in a new thread
            new Thread() {
                @Override
                public void run() {
                    try {
                        PeriodExecutor.this.run();
                    } catch (RuntimeException e) {
                    }
                };
            }.start();
        }
    }

    private static Map<String, Long> lastRunTimes = new HashMap<String, Long>();
}
