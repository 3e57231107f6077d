/*
 * Holds one grid cell's day number, a flag telling whether that day is in the displayed month, and
 * the owning view.
 */
package com.daldato.launcher2.widget.calendar;

class DayCell {

    final CalendarView calendarView;

    public int day;
    public boolean inMonth;

    public DayCell(CalendarView calendarView, int day, boolean inMonth) {
        this.calendarView = calendarView;
        this.day = day;
        this.inMonth = inMonth;
    }

    public DayCell(CalendarView calendarView, int day) {
        // Cells made without the flag count as outside the displayed month.
        this(calendarView, day, false);
    }

}
