package com.nd.hilauncherdev.widget.dxcalendar;

import android.content.Context;

import com.baidu.dx.notify.LunarItem;

import java.util.Calendar;

/**
 * Day digit from MonthDisplayHelper and whether it belongs to the shown month (the two-argument
 * form means it does not); or, made from a date, what the calendar tells of that day: its lunar
 * day and whether it is a working day.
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

	/** The date the day facts are about. */
	private Calendar date;

	public DayInfo(Context context, long timeMillis) {
		this.view = null;
		this.date = Calendar.getInstance();
		this.date.setTimeInMillis(timeMillis);
		this.day = date.get(Calendar.DAY_OF_MONTH);
		this.inMonth = true;
	}

	/** No festival table is held: always "". */
	public String getFestival() {
		return "";
	}

	/** Saturdays and Sundays. */
	public boolean isHoliday() {
		int weekday = date.get(Calendar.DAY_OF_WEEK);
		return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
	}

	public boolean isWorkday() {
		return !isHoliday();
	}

	/** The day of the lunar month, 1 on the first day of a lunar month. */
	public int getLunarDay() {
		return new LunarItem(date).getDay();
	}

	final CalendarView view;
}
