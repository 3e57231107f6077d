package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

import java.util.Calendar;
import java.util.Date;

/**
 * Brings the calendar widget back to today's month when the day changes (seen on the minute
 * tick), the clock is set or the time zone changes.
 */
public class TimeChangeReceiver implements BroadcastHandler {
    private final CalendarWidget widget;

    public TimeChangeReceiver(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Date now = Calendar.getInstance().getTime();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            Calendar last = Calendar.getInstance();
            last.setTime(CalendarWidget.currentDateOf(widget));
            if (last.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                return;
            }
        } else if (!Intent.ACTION_TIME_CHANGED.equals(action) && !Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            return;
        }
        CalendarWidget.setCurrentDate(widget, now);
        CalendarView current = CalendarWidget.currentMonthViewOf(widget);
        current.resetToToday();
        CalendarWidget.nextMonthViewOf(widget).resetToToday();
        CalendarWidget.showTitle(widget, current.getYear(), current.getMonth());
    }
}
