package com.daldato.launcher.exported;

import com.daldato.launcher.innerwidget.calendar.CalendarView;

/** A slot of the month grid: the day number and whether it belongs to the month shown. */
public class DayInfo {
    final CalendarView calendarView;
    public final int day;
    public final boolean currentMonth;

    public DayInfo(CalendarView calendarView, int day, boolean currentMonth) {
        this.calendarView = calendarView;
        this.day = day;
        this.currentMonth = currentMonth;
    }

    /** A day of the month before or after. */
    public DayInfo(CalendarView calendarView, int day) {
        this(calendarView, day, false);
    }
}
