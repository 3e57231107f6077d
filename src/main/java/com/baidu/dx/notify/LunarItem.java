package com.baidu.dx.notify;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a solar day: its day, its month and whether that month is a leap month.
 * toString gives the month's name, getChinaDayString a day's name.
 */
public class LunarItem {

	private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月"};
	private static final String[] TENS = {"初", "十", "廿", "三"};
	private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	private int month;
	private int day;
	private boolean leap;

	public LunarItem(Calendar calendar) {
		setCalendar(calendar);
	}

	public void setCalendar(Calendar calendar) {
		ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
		month = chinese.get(ChineseCalendar.MONTH) + 1;
		day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
		leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public boolean isLeep() {
		return leap;
	}

	/** 初一 ... 初十, 十一 ... 二十, 廿一 ... 三十 */
	public static String getChinaDayString(int day) {
		if (day == 10) return "初十";
		if (day == 20) return "二十";
		if (day == 30) return "三十";
		return TENS[day / 10] + UNITS[(day - 1) % 10];
	}

	@Override
	public String toString() {
		return MONTHS[month - 1];
	}
}
