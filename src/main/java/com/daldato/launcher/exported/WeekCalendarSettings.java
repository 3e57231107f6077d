package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The week calendar notification's switch: the launcher's notify-bar switch ("hilauncher_notify"). */
public class WeekCalendarSettings {
    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences("hilauncher_notify", Context.MODE_PRIVATE);
    }

    public static boolean isWeekCalendarEnabled() {
        return prefs().getBoolean("notify_bar_switch", false);
    }

    public static void setWeekCalendarEnabled(boolean enabled) {
        prefs().edit().putBoolean("notify_bar_switch", enabled).commit();
    }

    /** The notification needs a custom notification view (API 11+). */
    public static boolean isWeekCalendarSupported() {
        return android.os.Build.VERSION.SDK_INT >= 11;
    }
}
