/*
 * Mutable calendar date-time whose arithmetic, timestamp conversion, weekday, lunar conversion and
 * parsing run in the native library loaded on class init. The Java code fills and copies the
 * public fields, converts to Calendar through the native seconds timestamp, and formats dates and
 * weekday names. New instances start at the reset defaults, so set changes only the six date-time
 * fields and keeps the default zone offset with isUTC false.
 */
package me.iweek.DDate;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DDate {
    public int     year;
    /**
     * Months are 1-based; reset sets January as 1.
     */
    public int     month;
    public int     day;
    public int     hour;
    public int     minute;
    public int     second;
    public int     timeZone;
    public boolean isUTC;

    static {
        // Every native method here needs this library; loading fails with UnsatisfiedLinkError if
        // it is missing.
        System.loadLibrary("me_iweek_lib");
    }

    public DDate() {
        this.reset();
    }

    /** 还原成1900-01-01 00:00:00 */
    public void reset() {
        this.year = 1900;
        this.month = 1;
        this.day = 1;
        this.hour = 0;
        this.second = 0;
        this.minute = 0;
        // The raw offset ignores daylight saving and is converted to seconds: a zone at UTC+8
        // gives 28800000 / 1000 = 28800.
        this.timeZone = Calendar.getInstance().getTimeZone().getRawOffset() / 1000;
        this.isUTC = false;
    }

    public DDate duplicate() {
        DDate date = new DDate();
        date.copyFrom(this);
        return date;
    }

    public void copyFrom(DDate date) {
        this.year = date.year;
        this.month = date.month;
        this.day = date.day;
        this.hour = date.hour;
        this.minute = date.minute;
        this.second = date.second;
        this.timeZone = date.timeZone;
        this.isUTC = date.isUTC;
    }

    public void set(int y, int m, int d, int h, int min, int sec) {
        this.year = y;
        this.month = m;
        this.day = d;
        this.hour = h;
        this.minute = min;
        this.second = sec;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DDate) {
            // Equality follows the native interval being 0 rather than a field-by-field
            // comparison.
            return this.dateInterval((DDate)o) == 0;
        } else
            return super.equals(o);
    }

    public DDate toLocal() {
        DDate date = new DDate();
        // The native call writes the converted value into the new date, replacing its reset
        // defaults.
        UTCTolocaldate(date);
        return date;
    }

    public native long dateInterval(DDate dt2);

    public native long dateToTimestamp();

    public native void timestampToDate(long timestamp);

    public native void UTCTolocaldate(DDate dateTO);

    public native int dateWeekday();

    public native boolean dateCompare(DDate date2);

    public native void dateDayCompute(long day);// 日期计算

    public native static DDate now();

    public native static DDate dateParserAtom(String dateStr);

    public native DLunarDate toLunarDate();

    public static DDate create(int y, int m, int d, int h, int mi, int s) {
        DDate date = new DDate();
        date.set(y, m, d, h, mi, s);
        return date;
    }

    /**
     * The native conversion overwrites the fields of a freshly reset date.
     */
    public static DDate fromTimestamp(long timestamp) {
        DDate date = new DDate();
        date.timestampToDate(timestamp);
        return date;
    }
    
    public Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        // The native timestamp is in seconds, hence the factor of 1000 for setTimeInMillis.
        c.setTimeInMillis(this.dateToTimestamp() * 1000);
        return c;
    }

    /**
     * 按给定格式格式化日期
     */
    public String format(String fmt) {
        return (String)DateFormat.format(fmt, this.toCalendar());
    }
    
    public String weekdayName(boolean shortForm) {
        return getDayOfWeekName(this.dateWeekday(), shortForm);
    }
    
    static public String getDayOfWeekName(int weekday, boolean shortForm) {
        // Try to use DateUtils.getDayOfWeekString, otherwise use own impl
        try {
            // getMethod throws rather than returning null, so a missing method reaches the catch
            // block and then the SimpleDateFormat fallback.
            Method m = DateUtils.class.getMethod("getDayOfWeekString", int.class, int.class);
            if (m != null) {
                // weekday % 7 + 1 maps 7 (Sunday, as the almanac checks use it) and 0 to
                // Calendar.SUNDAY (1), and 1 to MONDAY (2).
                return DateUtils.getDayOfWeekString(weekday % 7 + 1, shortForm ? DateUtils.LENGTH_SHORT : DateUtils.LENGTH_LONG);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Fallback names use the default locale, with pattern E for short names and EEEE for long
        // ones.
        SimpleDateFormat fmt = new SimpleDateFormat(shortForm ? "E" : "EEEE");
        Calendar c = Calendar.getInstance();
        c.set(2013, 7, 4 + weekday);
        return fmt.format(c.getTime());
    }
}
