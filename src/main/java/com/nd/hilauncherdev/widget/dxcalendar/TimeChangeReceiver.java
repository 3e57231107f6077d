/*
 * Keeps the widget's calendars on the current date by handling three time broadcasts: minute
 * ticks, clock changes and time-zone changes. Each case resets both calendar views to today and
 * rewrites the title from the current view's year and month. The tick case acts only when the date
 * has moved on, which it detects against widget.today.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class TimeChangeReceiver extends BroadcastReceiver {
    TimeChangeReceiver(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_TIME_TICK.equals(action)) {
            // Check for a date change
            Date now = Calendar.getInstance().getTime();

            // Date.getDay() gives the day of the week, 0 for Sunday to 6; passing midnight from
            // Monday to Tuesday turns 1 into 2, which counts as a new date.
            if (now.getDay() != widget.today.getDay()) {
                widget.today = Calendar.getInstance().getTime();
                widget.curCalendarView.resetToToday();
                widget.nextCalendarView.resetToToday();
                widget.titleView.setText(widget.formatTitle(widget.curCalendarView.getYear(), widget.curCalendarView.getMonth()));
            }     
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            // The views are reset before the title is built, so the title reads the new year and
            // month.
            widget.curCalendarView.resetToToday();
            widget.nextCalendarView.resetToToday();
            widget.titleView.setText(widget.formatTitle(widget.curCalendarView.getYear(), widget.curCalendarView.getMonth()));
            
            // Update the date
            widget.today = widget.getActiveCalendar().getCalendar().getTime();
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            String tz = intent.getStringExtra("time-zone");
            Time time = new Time(TimeZone.getTimeZone(tz).getID());
            time.setToNow();
            
            widget.curCalendarView.resetToToday();
            widget.nextCalendarView.resetToToday();
            widget.titleView.setText(
                    widget.formatTitle(widget.curCalendarView.getYear(), widget.curCalendarView.getMonth()));
         
        }
    }

    final CalendarWidget widget;
}
