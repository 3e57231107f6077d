/*
 * A day label that keeps a reference to its calendar view and is drawn with a fixed reddish paint
 * color.
 */
package com.daldato.launcher2.widget.calendar;

import android.graphics.Rect;

class CalendarHighlightItem extends DayLabel {

    final CalendarView calendarView;

    public CalendarHighlightItem(CalendarView calendarView, String content,
                                 int textSize, Rect rect,
                                 float paddingX, float paddingY) {
        super(content, textSize, rect, paddingX, paddingY);
        this.calendarView = calendarView;
        // Set after super() returns, so this color replaces any paint color the base constructor
        // chose.
        mPaint.setColor(0xdddd0000);
    }

}
