/*
 * A started service that launches downloads of ad URLs and tracks which URLs are in progress in
 * one static list. onStart reads the ad name, URL and report string from the intent and checks
 * connectivity. It rejects a URL already in the list and otherwise starts a DownloadTask that is
 * handed this service. markDownloading and finishDownload add and remove list entries, and once
 * the list empties finishDownload arms a timer for an ExpireTask, which onDestroy cancels.
 */
package com.es.common;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.es.view.message.ToastMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DownloadingService extends Service {

    /**
     * Being static, the in-progress list is shared by every instance of this service in the
     * process.
     */
    static ArrayList downloadingUrls = new ArrayList();
    NotificationManager notificationManager;
    String logTag = "Download";
    private Timer expireTimer;

    /**
     * Returns true only when the running-process list holds a foreground process whose name equals
     * this app's package name; a null list yields false.
     */
    static boolean isAppInForeground(Context ctx) {
        boolean isTopActivity = false;

        ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lst = activityManager.getRunningAppProcesses();
        if (lst != null) {
            String packageName = ctx.getPackageName();

            for (ActivityManager.RunningAppProcessInfo info : lst) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(packageName)) {
                    isTopActivity = true;
                    break;
                }
            }
        }

        return isTopActivity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(logTag, "onCreate'd");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "onDestroy'd");
        synchronized (this) {
            // The timer is cancelled and then cleared, so a later finishDownload builds a fresh
            // Timer instead of scheduling on a cancelled one, which Timer rejects with an
            // IllegalStateException.
            if (expireTimer != null) {
                expireTimer.cancel();
                expireTimer = null;
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        String adName = intent.getStringExtra("adName");
        String adUrl = intent.getStringExtra("adUrl");
        String reportLog = intent.getStringExtra("reportLog");
        Logger.debug(logTag, String.format("Service onStart'd: adName = %1$15s\t|\tadUrl = %2$15s\t|\treportLog = %3$15s", adName, adUrl, reportLog));

        // With no network, a toast is shown and no task starts.
        if(!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), ToastMessages.getNoNetworkMessage(getApplicationContext()), 3).show();
            return;
        }

        synchronized (this.downloadingUrls) {
            // A URL already in the list gets a toast naming the ad, and no second task is started.
            if (this.downloadingUrls.contains(adUrl)) {
                Toast.makeText(getApplicationContext(), adName + "正在下载中，请稍等 ...", 3).show();
                return;
            }

            DownloadTask downloadTask = new DownloadTask(this, getApplicationContext(), adName, adUrl, reportLog);
            downloadTask.start();
        }
    }

    final synchronized void markDownloading(final String adUrl) {
        // The contains check keeps each URL in the list at most once.
        if (!downloadingUrls.contains(adUrl)) {
            downloadingUrls.add(adUrl);
        }
    }

    final synchronized void finishDownload(final String adUrl) {
        if (downloadingUrls.contains(adUrl)) {
            downloadingUrls.remove(adUrl);
        }
        // Each time the list becomes empty, the service's Timer schedules an ExpireTask 20 s later
        // (1000 * 20 ms).
        if (downloadingUrls.size() <= 0) {
            // The timer is created lazily and reused, so each time the list empties another
            // ExpireTask is queued on the same timer thread.
            if (expireTimer == null) {
                expireTimer = new Timer();
            }
            expireTimer.schedule(new ExpireTask(this), 1000 * 20);
        }
    }
}
