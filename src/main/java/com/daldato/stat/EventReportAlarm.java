package com.daldato.stat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.daldato.stat.config.StatConfig;

import java.util.Calendar;
import java.util.Date;

/**
 * Responsible for scheduling of cache file reporting.
 */
final class EventReportAlarm {
    private final EventReporter controller;
    /**
     * Built-in report windows in minutes since midnight, e.g. 540 is 9:00 and 840 is 14:00.
     * nextRangeTime scans them in order and falls back to index 0, so they must stay sorted by
     * start.
     */
    private final TimeWindow[] timeWindows = new TimeWindow[] {
        new TimeWindow(this, 60, 360), // 1 : 00 ~ 6 : 00
        new TimeWindow(this, 540, 840), // 9 : 00 ~ 14 : 00
        new TimeWindow(this, 1020, 1320), // 17 : 00 ~ 22 : 00
    };

    private final Context mContext;
    private IntentFilter connectionFilter = null;
    private BroadcastReceiver connectionReceiver = null;
    /**
     * wifiMode stays true only while nextWifiTime has found a stored window. rangeMode stays true
     * only while nextRangeTime has found a built-in window today. Each is cleared when its search
     * comes up empty.
     */
    private boolean wifiMode = false;
    private boolean rangeMode = false;

    public EventReportAlarm(EventReporter controller, Context context) {
        this.controller = controller;
        this.mContext = context;
    }

    /**
     * Start the reporting scheduling.
     */
    public void start() {
        // The filter also carries the alarm's own action, so fired alarms arrive through this same
        // receiver.
        registerConnectionReceiver();

        // With force true, the window holding the current minute also counts, so starting inside a
        // window can report within it.
        Date alarmTime = nextAlarmTime(true);
        scheduleAlarm(alarmTime);
    }

    private void registerConnectionReceiver() {
        if (this.connectionFilter == null) {
            this.connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.connectionFilter.addAction("com.daldato.dxservices.stat.INTENT_ACTIONS_SEND_OFFLINE");
        }

        if (this.connectionReceiver == null) {
            this.connectionReceiver = new WifiStateReceiver(this);
        }

        this.mContext.registerReceiver(this.connectionReceiver, this.connectionFilter);
    }

    private void notifyNetworkConnected() {
        this.controller.handleSendRealtime();
    }

    private void setReportingState(int state) {
        this.controller.handleSendOffline(state);
    }

    /**
     * Any connection first flushes realtime events. Wi-Fi then sets state 0 and re-arms. Other
     * networks re-arm only when neither mode is active and no offline report is stored ("l" in
     * "o") within the last day.
     */
    final void handleConnectivityChange(Intent intent) {
        Bundle extras = intent.getExtras();
        NetworkInfo netInfo = extras == null ? null : (NetworkInfo) extras
            .get(ConnectivityManager.EXTRA_NETWORK_INFO);

        if (netInfo != null) {
            if (StatConfig.LOGD) {
                Log.d("stat.EventReportAlarm",
                      "Network info, type: " + netInfo.getTypeName() + ", state: "
                              + netInfo.getState() + ".");
            }

            if (netInfo.isConnected()) {
                // whenever the network is connected, handle the
                // realtime events
                notifyNetworkConnected();

                // wifi
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    setReportingState(0);

                    Date alarmTime = nextAlarmTime(false);
                    scheduleAlarm(alarmTime);
                }
                // check if the last offline reporting is one day ago
                else if (!wifiMode && !rangeMode) {
                    SharedPreferences settings = mContext.getSharedPreferences(
                        "o", Context.MODE_PRIVATE);
                    long last = settings.getLong("l",
                                                 0);
                    long delta = -1;
                    if (last == 0) {
                        delta = -1;
                    } else {
                        delta = System.currentTimeMillis() - last;
                    }

                    // delta < 0 covers both a missing timestamp (0 maps to -1) and a clock now
                    // earlier than the stored time. 24 * 60 * 60 * 1000 is 86,400,000 ms.
                    if (delta < 0 || delta > 24 * 60 * 60 * 1000) {
                        // pick a random time within the next ten minutes
                        int currentMinute = getMinute();
                        // At 10:00 getMinute gives 601, so the window is 601..611 and the alarm
                        // lands between 10:01 and 10:10.
                        Date alarmTime = randomTimeInWindow(
                            new TimeWindow(this, currentMinute, currentMinute + 10));
                        scheduleAlarm(alarmTime);
                    }
                }
            }
        }
    }

    /**
     * Runs when the scheduled alarm fires. A stored Wi-Fi window takes precedence and re-arms
     * without setting a reporting state. Otherwise the range check decides whether to set state 1.
     */
    final void handleSendOffline(Intent intent) {
        if (StatConfig.canReportImmediately(this.mContext)) {
            setReportingState(1);

            Date alarmTime = nextAlarmTime(false);
            scheduleAlarm(alarmTime);
        } else {
            // nextWifiTime sets wifiMode as a side effect, and the next line depends on it.
            Date alarmTime = nextWifiTime(true);
            if (wifiMode) {
                scheduleAlarm(alarmTime);
            } else {
                if (StatConfig.canReportInRange(mContext)) {
                    setReportingState(1);

                    alarmTime = nextRangeTime(false);
                    scheduleAlarm(alarmTime);
                } else {
                    alarmTime = nextRangeTime(true);
                    scheduleAlarm(alarmTime);
                }
            }
        }
    }

    private void scheduleAlarm(Date alarmTime) {
        Intent it = new Intent();
        it.setAction("com.daldato.dxservices.stat.INTENT_ACTIONS_SEND_OFFLINE");
        // Request code 0, the same action and FLAG_CANCEL_CURRENT make each call replace the
        // previous pending alarm, so at most one is outstanding.
        PendingIntent sender = PendingIntent.getBroadcast(this.mContext, 0, it,
            PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
        if (StatConfig.LOGI) {
            Log.i("stat.EventReportAlarm", "The alarm is scheduled at " + alarmTime
                                  + ". wifi alarm: " + wifiMode);
        }

        // RTC does not wake the device; the broadcast is delivered once the device is next awake
        // after this time.
        am.set(AlarmManager.RTC, alarmTime.getTime(), sender);
    }

    /**
     * The preference keyed by Calendar.DAY_OF_WEEK holds "from:to" minute pairs separated by
     * commas and is scanned in stored order. Returns the first pair starting after minutes, or
     * with force the one containing it. Any parse failure yields null.
     */
    private TimeWindow findWifiRange(int minutes, boolean force) {
        try {
            String weekday = currentWeekdayKey();

            SharedPreferences settings = this.mContext.getSharedPreferences(
                    "o", Context.MODE_PRIVATE);
            String value = settings.getString(weekday, null);

            if (value == null || value.trim().length() == 0) {
                return null;
            }

            String[] pieces = value.split(",");
            for (int i = 0; i < pieces.length; i++) {
                String s = pieces[i];

                String[] ss = s.split(":");

                int from = Integer.parseInt(ss[0]);
                int to = Integer.parseInt(ss[1]);

                if (force && (minutes >= from && minutes < to)) {
                    return new TimeWindow(this, from, to);
                } else if (minutes < from) {
                    return new TimeWindow(this, from, to);
                }
            }
        } catch (Exception e) {
            if (StatConfig.LOGE) {
                Log.e("stat.EventReportAlarm", "Failed to get the wifi prefered ranges.", e);
            }
        }

        return null;
    }

    private Date nextWifiTime(boolean force) {
        int currentMinute = getMinute();

        wifiMode = true;
        TimeWindow item = findWifiRange(currentMinute, force);
        if (item != null) {
            return randomTimeFrom(0, currentMinute, item);
        } else {
            wifiMode = false;
            return null;
        }
    }

    /**
     * Skips built-in windows that already contain today's last report time. Returns the next one
     * still ahead, or with force the current one. Otherwise clears rangeMode and picks window 0
     * tomorrow.
     */
    private Date nextRangeTime(boolean force) {
        int currentMinute = getMinute();

        rangeMode = true;

        SharedPreferences settings = mContext.getSharedPreferences(
            "o", Context.MODE_PRIVATE);
        long last = settings.getLong("l", 0);

        for (TimeWindow time : this.timeWindows) {
            if (last == 0 || last < this.getDate(time.startMinute).getTime()
                || last >= getDate(time.endMinute).getTime()) {
                if (force && (currentMinute >= time.startMinute && currentMinute < time.endMinute)) {
                    return randomTimeFrom(0, currentMinute, time);
                } else if (currentMinute < time.startMinute) {
                    return randomTimeInWindow(time);
                }
            }
        }

        rangeMode = false;

        // there isn't any available time today, so pick up one
        // random time in first item tomorrow.
        return randomTimeInWindowDays(1, this.timeWindows[0]);
    }

    /**
     * Today at the given minute with zero seconds, e.g. 1020 gives 17:00:00.000.
     */
    private Date getDate(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minute / 60);
        calendar.set(Calendar.MINUTE, minute % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    private Date nextAlarmTime(boolean force) {
        Date value = nextWifiTime(force);
        if (value == null) {
            value = nextRangeTime(force);
        }

        return value;
    }

    private Date randomTimeInWindow(TimeWindow item) {
        return randomTimeFrom(0, item.startMinute, item);
    }

    private Date randomTimeInWindowDays(int days, TimeWindow item) {
        return randomTimeFrom(days, item.startMinute, item);
    }

    /**
     * Picks a minute in [max(minute, start), end) on the day days ahead. Seconds and milliseconds
     * are kept from now. E.g. minute 600 in window 540..840 gives range 240, a time from 10:00 to
     * 13:59.
     */
    private Date randomTimeFrom(int days, int minute, TimeWindow item) {
        minute = Math.max(minute, item.startMinute);
        int range = item.endMinute - minute;

        int m = (int) (Math.random() * range);
        m += minute;

        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, days);

        int hours = m / 60;
        m %= 60;
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, m);

        return cal.getTime();
    }

    private String currentWeekdayKey() {
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        return String.valueOf(weekday);
    }

    /**
     * Minutes since midnight plus one: 00:00 gives 1, 23:59 gives 1440.
     */
    private int getMinute() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MINUTE) + 60 * (cal.get(Calendar.HOUR_OF_DAY)) + 1;
    }
}
