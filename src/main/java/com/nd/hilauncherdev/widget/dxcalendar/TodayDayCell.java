/*
 * A calendar cell for today's date; once the base cell is built, its paint is set to white.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.graphics.Color;
import android.graphics.Rect;

class TodayDayCell extends CalendarCell {

	public TodayDayCell(CalendarView view, String info, int day, Rect rect,
			float textSizeNormal, float textSizeSmall) {
		super(info, day, rect, textSizeNormal, textSizeSmall);

		paint.setColor(Color.WHITE);
		this.view = view;
	}

	final CalendarView view;
}
