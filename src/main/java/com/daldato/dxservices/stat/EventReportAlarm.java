/*
 * Decides when offline event logs are sent, using a single AlarmManager broadcast that is re-armed
 * after each trigger. A time is taken first from per-weekday Wi-Fi windows stored in preference
 * file "o", otherwise from three fixed system windows, at a random minute inside the chosen
 * window. Connectivity changes and the alarm broadcast reach one receiver: a Wi-Fi connection
 * sends at once and re-arms, while a mobile connection arms a near alarm only if no send is
 * recorded within the last day.
 */
package com.daldato.dxservices.stat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.daldato.dxservices.utils.Helper;

import java.util.Calendar;
import java.util.Date;

final class EventReportAlarm {
    private final EventReporter mEventReporter;

    private final Context mContext;

    /**
     * Minutes after midnight, 01:00-06:00, 09:00-14:00 and 17:00-22:00, checked in this order.
     */
    private final PreferedRange[] SYSTEM_PREFERED_RANGES = {
            new PreferedRange(1 * 60, 6 * 60),
            new PreferedRange(9 * 60, 14 * 60),
            new PreferedRange(17 * 60, 22 * 60)
    };

    private IntentFilter mFilter = null;

    private BroadcastReceiver mReceiver = null;

    /**
     * Set while a Wi-Fi or system window is planned for today; while either flag is set, a mobile
     * connection does not arm an extra near alarm.
     */
    private boolean mWifiAlarmScheduledToday = false;

    private boolean mSystemAlarmScheduledToday = false;

    public EventReportAlarm(EventReporter eventReporter, Context context) {
        mEventReporter = eventReporter;
        mContext = context;
    }

    /**
     * Greedy, so the first alarm may fall in a window that is already in progress.
     */
    public void onStartUp() {
        registerIntentReceivers();

        // Register start up alarm
        Date startTime = getNextStartTime(true);
        registerAlarm(startTime);
    }

    /**
     * The filter and receiver are built once and reused, but registerReceiver runs on each call.
     */
    private void registerIntentReceivers() {
        if (mFilter == null) {
            mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            mFilter.addAction("com.daldato.dxservices.stat.INTENT_ACTIONS_SEND_OFFLINE");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context mContext, Intent intent) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        handleConnectivityStateChanged(intent);
                    } else if ("com.daldato.dxservices.stat.INTENT_ACTIONS_SEND_OFFLINE".equals(intent.getAction())) {
                        handleSendOffline(intent);
                    }
                }
            };
        }

        // Register intents
        mContext.registerReceiver(mReceiver, mFilter);
    }

    private void sendRealtime() {
        mEventReporter.handleSendRealtime();
    }

    private void sendOffline(int targetWay) {
        mEventReporter.handleSendOffline(targetWay);
    }

    /**
     * Broadcasts without a connected NetworkInfo extra are ignored. Any connection sends real-time
     * logs; Wi-Fi also sends offline logs with targetWay 0 and re-arms non-greedily.
     */
    private void handleConnectivityStateChanged(Intent intent) {
        Bundle bundle = intent.getExtras();
        NetworkInfo networkInfo = (bundle == null) ? null : (NetworkInfo)bundle.get("networkInfo");

        if (null == networkInfo || !networkInfo.isConnected()) {
            return;
        }

        // Send real time logs to server
        sendRealtime();

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            sendOffline(0);

            // Schedule next alarm
            Date startTime = getNextStartTime(false);
            registerAlarm(startTime);
        } else if (!mWifiAlarmScheduledToday && !mSystemAlarmScheduledToday) {
            long latestSendOffLineTime = mContext.getSharedPreferences("o", Context.MODE_PRIVATE).getLong("l", 0);

            // Schedule an alarm soon if nothing was sent within the last day
            // or the clock went back.
            long offsetValue = (0 == latestSendOffLineTime) ? -1 : (System.currentTimeMillis() - latestSendOffLineTime);
            // For example, a last send 30 hours ago gives 108,000,000 ms, which is more than a
            // day, so an alarm is armed at a random minute within the next ten.
            if (offsetValue < 0L || offsetValue > 86400000L) {
                int currentMinute = getMinute();
                Date startTime = getRandomTime(new PreferedRange(currentMinute, currentMinute + 10));
                registerAlarm(startTime);
            }
        }
    }

    /**
     * On Wi-Fi, sends with targetWay 1 and re-arms. Otherwise a found Wi-Fi window wins and
     * nothing is sent now; with no window, a mobile connection sends and arms the next system
     * window, and no connection at all arms a window that may already be in progress.
     */
    private void handleSendOffline(Intent intent) {
        if (Helper.isWifiAvailable(mContext)) {
            sendOffline(1);

            // Schedule next alarm, not greedy
            Date startTime = getNextStartTime(false);
            registerAlarm(startTime);
        } else {
            // The flag becomes true only when a window was found, so startTime is non-null
            // whenever it is registered under that flag.
            Date startTime = getNextWifiTime(true);
            if (mWifiAlarmScheduledToday) {
                // Schedule WIFI alarm
                registerAlarm(startTime);
            } else if (Helper.isNetworkAvailable(mContext)) {
                // Send data
                sendOffline(1);
                // Schedule next system alarm, not greedy
                startTime = getNextSystemTime(false);
                registerAlarm(startTime);
            } else {
                // Schedule next system alarm, greedy
                startTime = getNextSystemTime(true);
                registerAlarm(startTime);
            }
        }
    }

    /**
     * The same action and request code 0 with FLAG_CANCEL_CURRENT replace any earlier pending
     * intent, so at most one alarm is pending; RTC does not wake the device.
     */
    private void registerAlarm(Date time) {
        Intent intent = new Intent();
        intent.setAction("com.daldato.dxservices.stat.INTENT_ACTIONS_SEND_OFFLINE");
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, time.getTime(), sender);
    }

    /**
     * The entry for today's weekday has the form "from:to,from:to" in minutes, and the first range
     * that starts later (or, when greedy, contains the current minute) wins. For example
     * "60:120,600:660" at minute 90 gives 60-120 if greedy and 600-660 otherwise. A malformed
     * entry yields null.
     */
    private PreferedRange getNextWifiPreferedRange(int currentMinute, boolean greedy) {
        try {
            String dayOfWeek = getDayOfWeek();
            String entry = mContext.getSharedPreferences("o", Context.MODE_PRIVATE).getString(dayOfWeek, null);
            if (entry != null && entry.trim().length() != 0) {
                String[] ranges = entry.split(",");
                for (int i = 0; i < ranges.length; i++) {
                    String[] range = ranges[i].split(":");
                    int from = Integer.parseInt(range[0]);
                    int to = Integer.parseInt(range[1]);
                    if (greedy && currentMinute >= from && currentMinute < to) {
                        return new PreferedRange(from, to);
                    }

                    if (currentMinute < from) {
                        return new PreferedRange(from, to);
                    }
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    private Date getNextWifiTime(boolean greedy) {
        int currentMinute = getMinute();
        mWifiAlarmScheduledToday = true;

        PreferedRange preferedRange = getNextWifiPreferedRange(currentMinute, greedy);
        Date time;

        if (preferedRange != null) {
            // Pick a random time within the WIFI range
            time = getRandomTime(0, currentMinute, preferedRange);
        } else {
            mWifiAlarmScheduledToday = false;
            time = null;
        }

        return time;
    }

    /**
     * A window is skipped if the last send falls inside today's instance of it; for example a send
     * at 10:00 rules out 09:00-14:00. When no window is left today, the first window tomorrow is
     * returned and the flag is cleared.
     */
    private Date getNextSystemTime(boolean greedy) {
        // schedule wakeup select time in mobile network
        int currentMinute = getMinute();
        mSystemAlarmScheduledToday = true;
        long latestSendOffLineTime = mContext.getSharedPreferences("o", Context.MODE_PRIVATE).getLong("l", 0);

        for (PreferedRange range : SYSTEM_PREFERED_RANGES) {
            // do not schedule task for the period if data was sent in the
            // period.
            if (0 == latestSendOffLineTime
                    || (latestSendOffLineTime < getDate(range.from).getTime() || latestSendOffLineTime >= getDate(range.to)
                            .getTime())) {
                if (greedy && currentMinute >= range.from && currentMinute < range.to) {
                    return getRandomTime(0, currentMinute, range);
                }

                if (currentMinute < range.from) {
                    return getRandomTime(range);
                }
            }
        }

        // otherwise return first range of next day
        mSystemAlarmScheduledToday = false;
        return getRandomTime(1, SYSTEM_PREFERED_RANGES[0]);
    }

    private Date getDate(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minute / 60);
        calendar.set(Calendar.MINUTE, minute % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    private Date getNextStartTime(boolean greedy) {
        Date wifiTime = getNextWifiTime(greedy);
        return wifiTime != null ? wifiTime : getNextSystemTime(greedy);
    }

    private Date getRandomTime(PreferedRange range) {
        return getRandomTime(0, range.from, range);
    }

    private Date getRandomTime(int dateOffset, PreferedRange range) {
        return getRandomTime(dateOffset, range.from, range);
    }

    /**
     * Picks a random minute from max(currentMinute, range.from) up to but not including range.to;
     * for example minute 600 in 540-840 yields 600 to 839. Seconds are not reset.
     */
    private Date getRandomTime(int dateOffset, int currentMinute, PreferedRange range) {
        int from = Math.max(currentMinute, range.from);
        int delta = (int)(Math.random() * (range.to - from));
        int minute = from + delta;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dateOffset);
        calendar.set(Calendar.HOUR_OF_DAY, minute / 60);
        calendar.set(Calendar.MINUTE, minute % 60);

        return calendar.getTime();
    }

    private String getDayOfWeek() {
        // Calendar.DAY_OF_WEEK, Sunday is 1
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return String.valueOf(day);
    }

    /**
     * Minutes since midnight plus one; for example 09:30 gives 571, so a window starting this
     * minute counts as already begun.
     */
    private int getMinute() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        return minute + calendar.get(Calendar.HOUR_OF_DAY) * 60 + 1;
    }

    private class PreferedRange {
        public final int from;

        public final int to;

        public PreferedRange(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }
}
