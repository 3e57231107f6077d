/*
 * Holds one process-wide manager that fetches the market listing and decides when to refresh it.
 * fetchMarketList starts request 10 on the shared loader, and the callback chains request 20 and
 * saves its result. refreshIfStale and scheduleAlarm both measure staleness as now minus the
 * update time kept in preferences, compared against REFRESH_INTERVAL.
 */
package com.daldato.launcher2.market;

import android.content.Context;
import android.util.Log;

import com.daldato.launcher2.alarm.AlarmScheduler;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.util.AppPrefs;

import java.util.Date;

public class MarketPortManager {

    Context mContext;
    DXHotManager2 loader;

    private static MarketPortManager instance;

    /**
     * The period is in milliseconds: 60000 (one minute) in the test environment, otherwise
     * 86400000 (24 hours). It is fixed when the class loads.
     */
    private static final int REFRESH_INTERVAL;
    static {
        if (ServerEnvironment.testEnvironment) {
            REFRESH_INTERVAL = 60000;
        } else {
            REFRESH_INTERVAL = 86400000;
        }//end else
    }//end REFRESH_INTERVAL

    private MarketPortManager(Context context) {
        mContext = context;
        loader = DXHotManager2.getInstance(context);
    }//end ctor

    public static String getMarketUrl() {
        String url = ServerEnvironment.cmsUrl + "project?pkg=com.daldato.dxhome&child=market";
        return url;
    }

    public static MarketPortManager getInstance(Context context) {
        if (instance == null) {
            instance = new MarketPortManager(context.getApplicationContext());
        }//end if
        return instance;
    }//end getInstance

    public void fetchMarketList() {
        if (ServerEnvironment.testEnvironment) {
            Log.i("Launcher.DXMarketPortManager.XXL", "Cache Start: " + new Date());
            Log.i("Launcher.DXMarketPortManager.XXL", "market port root url: " + getMarketUrl());
        }
        loader.getContentWithFallback(10L, getMarketUrl(), callback);
    }//end fetchMarketList

    public boolean alarmScheduled = false;

    public void refreshIfStale() {
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.DXMarketPortManager.XXL","GAP: " + REFRESH_INTERVAL + "    Time Gap: " + (System.currentTimeMillis() - AppPrefs.getMarketPortUpdateTime(mContext)));
        }
        // Fetches once the last update is at least the period minus 5 seconds old. With a 24-hour
        // period, an update made 23 h 59 min 56 s ago already counts as stale.
        if (System.currentTimeMillis() - AppPrefs.getMarketPortUpdateTime(mContext) >= REFRESH_INTERVAL - 5000) {//5秒延时
            fetchMarketList();
        }//end if
    }//end refreshIfStale

    public void scheduleAlarm() {
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.DXMarketPortManager.XXL", "ALARM_GAP=" + REFRESH_INTERVAL);
        }
        // The flag lives only in this instance, so the alarm is scheduled once per process.
        if (!alarmScheduled) {
            long firstTime = System.currentTimeMillis() + REFRESH_INTERVAL;
            // While the last update is still fresh, the first firing is one period after that
            // update. For example, an update 10 hours ago with a 24-hour period makes the alarm
            // first fire 14 hours from now.
            if (System.currentTimeMillis() - AppPrefs.getMarketPortUpdateTime(mContext) < REFRESH_INTERVAL) {
                firstTime = AppPrefs.getMarketPortUpdateTime(mContext) + REFRESH_INTERVAL;
            }//end if
            AlarmScheduler.getInstance(mContext).scheduleRepeating("com.daldato.dxhome.intent.MARKET_PORT", firstTime, REFRESH_INTERVAL);
            alarmScheduled = true;
        }//end if
    }

    public static String buildMaterialsUrl(long projectId, long tabId, long categoryId) {
        String url = ServerEnvironment.cmsUrl + "materials?id="
            + categoryId + "&pid=" + projectId + "&tid=" + tabId + "&pn=0&ps=1000";
        return url;
    }//end buildMaterialsUrl

    ContentCallback callback = new MarketPortCallback(this);

}
