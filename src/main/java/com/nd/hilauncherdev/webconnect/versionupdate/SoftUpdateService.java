/*
 * Service that, each time it is started, schedules its own next start with AlarmManager and runs
 * UpdateServiceTask on a background thread. isCheckDue compares the last detection time from
 * LauncherPrefs with the current time to tell whether more than a day has passed.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public class SoftUpdateService extends Service {

    /**
     * 查询间隔
     */
    private static final long QUERY_INTERVAL = DateUtils.DAY_IN_MILLIS;

    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("SoftUpdateService", "stopSelf");
        super.onDestroy();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        /** 重新再执行一次定时器 */
        Intent checkIntent = new Intent();
        checkIntent.setClass(this, SoftUpdateService.class);
        // Uses the same component and request code each time, so the alarm set below replaces the
        // previous one instead of adding another.
        PendingIntent pi = PendingIntent.getService(this, 0, checkIntent, 0);
        Time t = new Time();
        // next run in 18 hours
        t.set(64800000L + System.currentTimeMillis());
        long nextTime = t.toMillis(true);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, nextTime, pi);

        ThreadUtil.execute(new UpdateServiceTask(this));
    }

    /**
     * 返回是否达到检查更新的时间要求
     */
    final boolean isCheckDue() {
        // Strictly more than one day must have passed. With a last time of 0, a now of 86400000
        // gives false and 86400001 gives true.
        long lastUpdateTime = LauncherPrefs.getInstance().getLastDetectUpgradeTime();

        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > QUERY_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }

}
