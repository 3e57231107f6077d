package com.daldato.launcher.exported;

import android.graphics.Rect;

import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher2.widget.calendar.DayLabel;

/** A Saturday or Sunday of the month shown, drawn red. */
public class WeekendCell extends DayLabel {
    final CalendarView calendarView;

    public WeekendCell(CalendarView calendarView, String lunarText, int day, Rect bounds, float textSize,
            float lunarTextSize) {
        super(lunarText, day, bounds, textSize, lunarTextSize);
        this.calendarView = calendarView;
        mPaint.setColor(0xdddd0000);
    }
}
