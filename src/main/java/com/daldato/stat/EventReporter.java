/*
 * Drives uploading of buffered event records from two stores taken from a SessionCache: session
 * "r" for realtime data and session "o" for offline data. Each store pairs with a private
 * SharedPreferences file of the same name, which holds the consecutive failure count under "t" and
 * the product key sent with each batch under "pk". The handle methods reset that count and post a
 * runnable built around this reporter to BackgroundHandler. The send methods read one batch under
 * the store's lock, send it through EventSender and delete it on success; on failure they repost
 * their runnable after ten minutes, until three failures in a row.
 */
package com.daldato.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daldato.stat.config.BackgroundHandler;
import com.daldato.stat.config.StatConfig;

final class EventReporter {

    private static final String LOGTAG = "stat." + "EventReporter";

    private final Context mContext;

    private final SessionCache eventDb;
    private final EventSender eventSender;
    private final EventReportAlarm sessionTracker;

    final AppInfoTracker appInfoTracker;

    /**
     * Time of the last successful offline send in this process. It is null until one succeeds and
     * is never persisted, so a new instance starts without a throttle.
     */
    private Long lastOfflineSendTime = null;

    private final Runnable realtimeSendTask = new RealtimeSendTask(this);
    private final Runnable offlineWifiSendTask = new OfflineWifiSendTask(this);
    private final Runnable offlineMobileSendTask = new OfflineMobileSendTask(this);

    public EventReporter(Context context) {
        this.mContext = context;
        this.eventDb = new SessionCache(mContext);
        this.eventSender = new EventSender(this, mContext);

        this.sessionTracker = new EventReportAlarm(this, mContext);
        this.appInfoTracker = new AppInfoTracker(mContext);
    }

    public void start() {
        if (StatConfig.DEBUG_ENABLED) {
            Log.d(LOGTAG, "Start!");
        }
        sessionTracker.start();
        appInfoTracker.start();
    }

    public void handleSendOffline(int networkType) {
        if (StatConfig.DEBUG_ENABLED) {
            Log.d(LOGTAG, "HandleSendOffline begin!");
        }

        // Clearing the failure count before posting lets a fresh trigger restart the retry cycle
        // even after three failures have stopped automatic retries. commit writes synchronously,
        // so the stored count is 0 before the task is posted. Any networkType other than 0 posts
        // the mobile task.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("o",
                Context.MODE_PRIVATE).edit();
        editor.putInt("t", 0);
        editor.commit();

        if (networkType == 0) { // WIFI
            BackgroundHandler.post(offlineWifiSendTask);
        } else {
            BackgroundHandler.post(offlineMobileSendTask);
        }
    }

    public void handleSendRealtime() {
        if (StatConfig.DEBUG_ENABLED) {
            Log.d(LOGTAG, "HandleSendRealtime begin!");
        }

        SharedPreferences.Editor editor = mContext.getSharedPreferences("r",
                Context.MODE_PRIVATE).edit();
        editor.putInt("t", 0);
        editor.commit();

        BackgroundHandler.post(realtimeSendTask);
    }

    /**
     * Read and send the realtime data in database.
     */
    final void sendRealtimeDb() {
        if (StatConfig.DEBUG_ENABLED) {
            Log.d(LOGTAG, "SendRealtimeDb...");
        }

        if (StatConfig.isNetworkAvailable(mContext)) {
            EventDatabase db = eventDb.getSession("r");
            if (db.isEmpty()) {
                if (StatConfig.INFO_ENABLED) {
                    Log.i(LOGTAG, "The database is empty!");
                }
                return;
            }
            SharedPreferences spn = mContext.getSharedPreferences("r",
                    Context.MODE_PRIVATE);
            int failTimes = spn.getInt("t", 0);
            if (StatConfig.INFO_ENABLED) {
                Log.i(LOGTAG, "SendRealtimeDb:sendTimes=" + failTimes);
            }

            // The lock is taken only after the empty check and is released in finally, so an
            // exception from send or delete cannot leave the store locked.
            db.lock();

            try {
                // Reads at most 1000 entries as one EventRecord, whose id bounds the deletion
                // after a successful send. A null record sends nothing and leaves the failure
                // count unchanged.
                EventRecord record = db.queryRecords(1000);
                if (null != record) {
                    String productKey = spn.getString("pk", null);
                    boolean isSucceed = eventSender.send(productKey, record.getData());
                    SharedPreferences.Editor editor = spn.edit();
                    if (isSucceed) {
                        failTimes = 0;
                    } else {
                        failTimes++;
                    }
                    editor.putInt("t", failTimes);
                    editor.commit();

                    if (isSucceed) {
                        db.deleteUpTo(record.getId());
                    } else {
                        // Sending failed, try again after 10min.
                        if (failTimes < 3) {
                            // Reached only while fewer than three consecutive failures are stored.
                            // Example: the count goes from 0 to 1 and then to 2, with a retry each
                            // time; the third failure stores 3 and stops retries until
                            // handleSendRealtime resets the count.
                            BackgroundHandler.postDelayed(realtimeSendTask, 10 * 60 * 1000);
                        }
                    }
                }
            } finally {
                db.unlock();
            }
        } else {
            if (StatConfig.INFO_ENABLED) {
                Log.i(LOGTAG, "Network is unavilable!");
            }
        }
    }

    /**
     * Read and send the offline data in database.
     */
    final void sendOfflineDb(int networkType) {
        if (StatConfig.DEBUG_ENABLED) {
            Log.d(LOGTAG, "SendOfflineDb...");
        }

        long currentTime = System.currentTimeMillis();
        long diff;
        // A null last time gives diff -1, which skips the throttle. A diff at or above the
        // configured interval, or a negative one from a clock set back, also lets the send
        // proceed.
        if (lastOfflineSendTime == null) {
            diff = -1;
        } else {
            diff = currentTime - lastOfflineSendTime;
        }
        if (diff >= 0 && diff < EventConfig.getIntervalMillis(mContext)) {
            if (StatConfig.INFO_ENABLED) {
                Log.i(LOGTAG, "SendOfflineDb too frequently, " +
                        "will be sent next time in 10min!");
            }
            return;
        }
        // True unless the target network is usable: type 0 needs Wi-Fi, type 1 needs any network,
        // and any other type always lands here. Example: type 1 with no network makes both clauses
        // true, so nothing is sent.
        if ((networkType != 0 || !StatConfig.isWifiAvailable(mContext))
                && (networkType != 1 || !StatConfig.isNetworkAvailable(mContext))) {
            if (StatConfig.INFO_ENABLED) {
                Log.i(LOGTAG, "Target network " + networkType + " is inavilable");
            }
        } else {
            EventDatabase db = eventDb.getSession("o");
            if (db.isEmpty()) {
                if (StatConfig.INFO_ENABLED) {
                    Log.i(LOGTAG, "The database is empty");
                }
                return;
            }

            SharedPreferences spn = mContext.getSharedPreferences("o",
                    Context.MODE_PRIVATE);
            int failTimes = spn.getInt("t", 0);
            if (StatConfig.INFO_ENABLED) {
                Log.i(LOGTAG, "SendOfflineDb:sendTimes=" + failTimes);
            }

            db.lock();

            try {
                EventRecord record = db.queryRecords(1000);
                if (null != record) {
                    String productKey = spn.getString("pk", null);
                    boolean isSucceed = eventSender.send(productKey, record.getData());
                    SharedPreferences.Editor editor = spn.edit();
                    if (isSucceed) {
                        failTimes = 0;
                    } else {
                        failTimes++;
                    }
                    editor.putInt("t", failTimes);
                    editor.commit();

                    if (isSucceed) {
                        db.deleteUpTo(record.getId());
                        // Only a successful send moves the throttle window; a failed attempt
                        // leaves the previous time in place.
                        lastOfflineSendTime = currentTime;
                    }

                    else {
                        if (failTimes < 3) {
                            if (networkType == 0) {
                                BackgroundHandler.postDelayed(offlineWifiSendTask, 10 * 60 * 1000);
                            } else {
                                BackgroundHandler.postDelayed(
                                        offlineMobileSendTask, 10 * 60 * 1000);
                            }
                        }
                    }
                }
            } finally {
                db.unlock();
            }
        }
    }
}
