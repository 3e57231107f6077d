package com.daldato.launcher.exported;

import android.content.Context;

import com.baidu.dx.notify.NotifyWeekCalendar;

/** The week calendar notification (NotifyWeekCalendar's): this week kept in the status bar while the switch is on. */
public class WeekCalendarNotifier {
    private static boolean shown;

    public static boolean isShown(Context context) {
        return shown;
    }

    public static void show(Context context) {
        NotifyWeekCalendar.setNotification(context);
        shown = true;
    }

    public static void cancel(Context context) {
        NotifyWeekCalendar.cancelNotify(context);
        shown = false;
    }
}
