package com.daldato.launcher2.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.icu.util.ChineseCalendar;

import com.daldato.dxhome.R;

import java.util.Calendar;

/**
 * What a calendar cell shows under a day's number: the day's festival, solar term or Chinese
 * lunar date.
 */
public class LunarInfo {
    /** Day constants of the 24 solar terms, two a month from January, for 2000-2099. */
    private static final double[] TERM_C = { 5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,
            7.438, 22.36, 7.18, 21.94 };

    private final Resources res;
    private final int month; // 1-12
    private final int day;
    private final int lunarMonth; // 1-12
    private final int lunarDay; // 1-30
    private final boolean leapMonth;
    private final boolean lunarNewYearsEve;
    private final int termIndex; // -1 when no solar term falls on the day

    public LunarInfo(Context context, long timeInMillis) {
        res = context.getResources();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(timeInMillis);
        lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunar.add(ChineseCalendar.DAY_OF_MONTH, 1);
        lunarNewYearsEve = lunar.get(ChineseCalendar.MONTH) == 0
                && lunar.get(ChineseCalendar.DAY_OF_MONTH) == 1
                && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0;
        termIndex = solarTerm(c.get(Calendar.YEAR), month, day);
    }

    private static int solarTerm(int year, int month, int day) {
        if (year < 2000 || year > 2099) {
            return -1;
        }
        int y = year % 100;
        for (int i = (month - 1) * 2; i < month * 2; i++) {
            int leaps = month <= 2 ? (y - 1) / 4 : y / 4;
            if (y == 0 && month <= 2) {
                leaps = 0;
            }
            if ((int) Math.floor(y * 0.2422 + TERM_C[i]) - leaps == day) {
                return i;
            }
        }
        return -1;
    }

    /** The Gregorian festival of the day, or "". */
    public String getFestival() {
        String key = String.format("%02d%02d:", month, day);
        for (String f : res.getStringArray(R.array.calendar_solar_festivals)) {
            if (f.startsWith(key)) {
                return f.substring(key.length());
            }
        }
        return "";
    }

    public boolean hasSolarTerm() {
        return termIndex >= 0;
    }

    public String getSolarTerm() {
        return termIndex >= 0 ? res.getStringArray(R.array.solar_term)[termIndex] : "";
    }

    public boolean hasLunarFestival() {
        return getLunarFestival().length() > 0;
    }

    public String getLunarFestival() {
        if (lunarNewYearsEve) {
            return res.getString(R.string.lunar_new_years_eve);
        }
        if (leapMonth) {
            return "";
        }
        String key = String.format("%02d%02d:", lunarMonth, lunarDay);
        for (String f : res.getStringArray(R.array.calendar_lunar_festivals)) {
            if (f.startsWith(key)) {
                return f.substring(key.length());
            }
        }
        return "";
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public String getLunarDayText() {
        return res.getStringArray(R.array.lunar_day_names)[lunarDay - 1];
    }

    public String getLunarMonthText() {
        String name = res.getStringArray(R.array.lunar_month_names)[lunarMonth - 1];
        return leapMonth ? res.getString(R.string.lunar_leap) + name : name;
    }
}
