package com.nd.hilauncherdev.launcher.navigation;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * Reports a visit to one of the navigation screen's sites (opened from the site grid or from the
 * history) to the navigation statistics server, in the background (StatReportTask).
 */
public final class NavigationStat {

    private NavigationStat() {
    }

    /** The navigation statistics server's address. */
    static String getStatUrl() {
        return "http://launcher-config.example/navigation/stat.ashx";
    }

    /** statType is the kind of visit (1: opened); fromHistory adds the history's position. */
    public static void record(String siteId, int statType, boolean fromHistory) {
        if (siteId == null) {
            return;
        }
        ThreadUtil.execute(new StatReportTask(siteId, statType, fromHistory));
    }
}
