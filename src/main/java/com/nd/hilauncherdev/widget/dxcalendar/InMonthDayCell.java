/*
 * A calendar cell for a day of the shown month: it builds the base cell, then colors its paint
 * from the calendar_date_color resource of the view's context.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.graphics.Rect;

import com.daldato.dxhome.R;

class InMonthDayCell extends CalendarCell {

	public InMonthDayCell(CalendarView view, String info, int day, Rect rect,
			float textSizeNormal, float textSizeSmall) {
		super(info, day, rect, textSizeNormal, textSizeSmall);

		paint.setColor(view.getContext().getResources()
				.getColor(R.color.calendar_date_color));
		this.view = view;
	}

	final CalendarView view;
}
