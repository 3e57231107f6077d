package com.daldato.launcher.exported;

import android.graphics.Rect;

import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher2.widget.calendar.DayLabel;

/** A day of the month before or after the one shown, drawn grey. */
public class OtherMonthCell extends DayLabel {
    final CalendarView calendarView;

    public OtherMonthCell(CalendarView calendarView, String lunarText, int day, Rect bounds, float textSize,
            float lunarTextSize) {
        super(lunarText, day, bounds, textSize, lunarTextSize);
        this.calendarView = calendarView;
        mPaint.setColor(0xFFCCCCCC);
    }
}
