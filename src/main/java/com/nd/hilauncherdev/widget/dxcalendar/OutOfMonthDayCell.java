/*
 * A calendar cell for a day outside the shown month; once the base cell is built, its paint is
 * switched to light gray.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.graphics.Color;
import android.graphics.Rect;

public class OutOfMonthDayCell extends CalendarCell {

	public OutOfMonthDayCell(CalendarView view, String info, int day,
			Rect rect, float textSizeNormal, float textSizeSmall) {
		super(info, day, rect, textSizeNormal, textSizeSmall);

		paint.setColor(Color.LTGRAY);
		this.view = view;
	}

	final CalendarView view;
}
