/*
 * At launcher startup, checks whether the daily analytics report is due and, if it is, hands a
 * DailyAnalyticsTask to ThreadUtil. The task records its own run time, and that stored time is
 * what the due check reads next.
 */
package com.nd.hilauncherdev.launcher;

import android.text.format.DateUtils;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.TimeUtil;
import com.nd.hilauncherdev.launcher.defhome.DefaultHomeResolver;

public class DailyStartupTasks {

    public static void runDailyStartupTasks(Launcher launcher) {
        if (isDailyReportDue()) {
            ThreadUtil.execute(new DailyAnalyticsTask(launcher));
        }
    }

    static boolean isDefaultHomeSet() {
        DefaultHomeResolver dhResolver = new DefaultHomeResolver(ThemeDataManager.getContext());
        return dhResolver.isDefaultHome();
    }

    private static boolean isDailyReportDue() {
        long lastTime = LauncherPrefs.getInstance().getDailyAnalyticsTime();
        // The report is due when at least one day separates now from the last report in either
        // direction, so a stored time a day or more ahead of the clock also triggers it.
        return Math.abs(TimeUtil.getCurrentTime() - lastTime) >= DateUtils.DAY_IN_MILLIS;
    }
}
