/*
 * Sends two analytics events and then stamps the report time; DailyStartupTasks hands it to
 * ThreadUtil.execute. One event is labelled by the filter-effect setting and the other by whether
 * the launcher is the default home.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.TimeUtil;
import com.nd.hilauncherdev.settings.LauncherSettings;

final class DailyAnalyticsTask implements Runnable {

    final Launcher launcher;

    DailyAnalyticsTask(Launcher l) {
        launcher = l;
    }

    @Override
    public void run() {
        if (LauncherSettings.getInstance().isFilterEffectEnabled()) {
            // Label "1" means the setting is on and "2" means it is off; the default-home event
            // below uses the same two labels.
            StatisticsReporter.submitEventLabel(launcher, 14071540, "1");
        } else {
            StatisticsReporter.submitEventLabel(launcher, 14071540, "2");
        }

        if (DailyStartupTasks.isDefaultHomeSet()) {
            StatisticsReporter.submitEventLabel(launcher, 14071541, "1");
        } else {
            StatisticsReporter.submitEventLabel(launcher, 14071541, "2");
        }

        // Stamped last, so the next day check counts from this report.
        LauncherPrefs.getInstance().setDailyAnalyticsTime(
                TimeUtil.getCurrentTime());
    }
}
