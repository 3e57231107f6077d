/*
 * A day label for dates outside the displayed month. It lays out like any DayLabel but is drawn in
 * light grey instead of black.
 */
package com.daldato.launcher2.widget.calendar;

import android.graphics.Rect;

public class OtherMonthDayLabel extends DayLabel {

    final CalendarView calendarView;

    public OtherMonthDayLabel(CalendarView calendarView, String text, int day, Rect bounds, float textSize, float secondTextSize) {
        super(text, day, bounds, textSize, secondTextSize);
        this.calendarView = calendarView;
        // Overrides the black set by the base constructor. Layout is unaffected because only the
        // color changes.
        mPaint.setColor(0xFFCCCCCC);
    }

}
