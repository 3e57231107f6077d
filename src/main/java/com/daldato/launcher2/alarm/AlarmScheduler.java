/*
 * Schedules and cancels repeating alarms through the system AlarmManager, each firing a broadcast
 * for a given action string. Alarms use wall-clock time and wake the device.
 */
package com.daldato.launcher2.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    private static AlarmScheduler instance;

    Context mContext;

    /**
     * Creates the shared instance on first use. The context from that first call is kept, and any
     * context passed later is ignored.
     */
    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    public AlarmScheduler(Context context) {
        this.mContext = context;

    }

    /**
     * startTime is wall-clock milliseconds, since the alarm type is RTC_WAKEUP. The broadcast then
     * repeats every intervalMillis.
     */
    public void scheduleRepeating(String action, long startTime,
            long intervalMillis) {
        Intent intent = new Intent(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                intent, 0);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(mContext.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, intervalMillis,
                pendingIntent);
    }
    
    /**
     * Rebuilds the same action with request code 0, so the PendingIntent matches the one from
     * scheduleRepeating and that alarm is removed.
     */
    public void cancelAlarm(String action) {
        Intent intent = new Intent(action);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                intent, 0);
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(mContext.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

}
