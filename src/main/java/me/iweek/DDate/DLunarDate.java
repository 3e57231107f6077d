package me.iweek.DDate;

/**
 * A Chinese lunar date as the native calendar code fills it in: month and day start at 1, and
 * isLeapMonth marks the repeated month of a leap year.
 */
public class DLunarDate {
    public int year;
    public int month;
    public int day;
    public boolean isLeapMonth;
}
