package com.nd.hilauncherdev.widget.dxcalendar;

/**
 * Day digit from MonthDisplayHelper and whether it belongs to the shown month. The two-argument
 * form means it does not.
 */
class DayInfo {
	
	public int day;
	public boolean inMonth;
	
	public DayInfo(CalendarView view, int day, boolean inMonth) {
		this.view = view;
		this.day = day;
		this.inMonth = inMonth;
	}
	
	public DayInfo(CalendarView view, int day) {
		this(view, day, false);
	}

	final CalendarView view;
}
