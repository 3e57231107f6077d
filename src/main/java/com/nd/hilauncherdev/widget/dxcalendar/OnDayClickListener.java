/*
 * Callback that receives the calendar cell a user tapped.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

public abstract interface OnDayClickListener {
	public abstract void onDayClick(CalendarCell cell);
}
