/*
 * Tracks how long WiFi stays connected, using a private preferences file as the only shared state:
 * isConnected, startTime, totalTime and firstReport. Connect and disconnect callbacks open and
 * close a session; closing adds its length to totalTime. init restores the session from the stored
 * flag and schedules a daily alarm, and reportWifiTime sends the accumulated total and starts a
 * new period. A startTime of 0 marks "no open session", and every method that sums time checks for
 * it.
 */
package com.daldato.launcher2.stat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.daldato.launcher2.alarm.AlarmScheduler;

/**
 * A WiFi connected time stat class.
 */
public class WifiConnStat {

    /**
     * Set only by init; it is never read elsewhere in this class.
     */
    private static AlarmScheduler alarmHelper;

    public static void init(Context context) {
        Editor e = context.getSharedPreferences("wifi_conn_recorder", Context.MODE_PRIVATE).edit();
        e.putBoolean("firstReport", true);
        // isWifiConnected reads the stored flag, not the radio, so this keeps the previous
        // connected state and restarts its session at now; totalTime is left as it was.
        if (isWifiConnected(context)) {
            e.putBoolean("isConnected", true);
            e.putLong("startTime", System.currentTimeMillis());
        } else {
            e.putBoolean("isConnected", false);
            e.putLong("startTime", 0);
        }
        e.commit();
        // Broadcast sent after the commit, so a receiver reading the preferences sees the values
        // just written.
        context.sendBroadcast(new Intent("com.daldato.dxhome.RECORD_WIFI_STATE"));
        //register a daily alarm
        alarmHelper = AlarmScheduler.getInstance(context);
        // Repeats every 86,400,000 ms (24 hours), starting now.
        alarmHelper.scheduleRepeating("com.daldato.dxhome.intent.ACTION_REPORT_WIFI_CONNECTED_TIME", System.currentTimeMillis(), 24*60*60*1000);
    }

    public static void onWifiConnected(Context context) {
        Editor e = context.getSharedPreferences("wifi_conn_recorder", Context.MODE_PRIVATE).edit();
        e.putLong("startTime", System.currentTimeMillis());
        e.putBoolean("isConnected", true);
        e.commit();
    }

    /**
     * Without the startTime check below, a missing session would add the whole current epoch time
     * to the total.
     */
    public static void onWifiDisconnected(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wifi_conn_recorder", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        long totalTime = sp.getLong("totalTime", 0);
        long startTime = sp.getLong("startTime", 0);
        long duration = System.currentTimeMillis() - startTime;
        if (startTime != 0) {
            totalTime += duration;
        }
        e.putLong("totalTime", totalTime);
        e.putLong("startTime", 0);
        e.putBoolean("isConnected", false);
        e.commit();
    }

    /**
     * Returns false when the flag was never stored.
     */
    public static boolean isWifiConnected(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wifi_conn_recorder", Context.MODE_PRIVATE);
        return sp.getBoolean("isConnected", false);
    }

    /**
     * The first call after init only clears firstReport and reports nothing. Later calls report
     * totalTime plus the open session; for example, a total of 3,600,000 with a session started
     * 600,000 ms ago reports 4,200,000.
     */
    public static void reportWifiTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wifi_conn_recorder", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        if (sp.getBoolean("firstReport", true)) {
            e.putBoolean("firstReport", false);
        } else {
            boolean connected = sp.getBoolean("isConnected", false);
            long totalTime = sp.getLong("totalTime", 0);
            long startTime = sp.getLong("startTime", 0);
            long dur = System.currentTimeMillis() - startTime;
            if (startTime != 0) {
                totalTime += dur;
            }
            // The summed WiFi time is passed to StatManager.reportInstallTime.
            StatManager.reportInstallTime(context, totalTime);
            e.putLong("totalTime", 0);
            // The total is zeroed and an open session restarts at now, so the time already
            // reported is not counted again.
            if (connected) {
                e.putLong("startTime", System.currentTimeMillis());
            } else {
                e.putLong("startTime", 0);
            }
        }
        e.commit();
    }
}
