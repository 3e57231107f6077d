/*
 * Keeps the calendar widget on today's date when the clock ticks, the time is set or the timezone
 * changes. Each case resets both month views to today and rewrites the title from the current
 * view.
 */
package com.daldato.launcher2.widget.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

class TimeChangeReceiver extends BroadcastReceiver {

    final CalendarWidget widget;

    TimeChangeReceiver(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            // Date.getDay is the weekday (0 to 6). Two consecutive days always differ, so a tick
            // from Monday 23:59 (1) to Tuesday 00:00 (2) triggers the refresh.
            if (Calendar.getInstance().getTime().getDay() != widget.currentDate.getDay()) {
                // Storing the new date means the refresh happens only once per day, not on every
                // minute tick.
                widget.currentDate = Calendar.getInstance().getTime();
                widget.curMonthView.showToday();
                widget.nextMonthView.showToday();
                widget.titleView.setText(widget.formatTitle(widget.curMonthView.getYear(),
                        widget.curMonthView.getMonth()));
            }
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            widget.curMonthView.showToday();
            widget.nextMonthView.showToday();
            widget.titleView.setText(widget.formatTitle(widget.curMonthView.getYear(),
                    widget.curMonthView.getMonth()));
            // Takes the date from the displayed view's calendar after showToday, rather than from
            // the system clock as the tick branch does.
            widget.currentDate = widget.getCurView().getCalendar().getTime();

        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {

            String newTimezone = intent.getStringExtra("time-zone");
            Time time = new Time(TimeZone.getTimeZone(newTimezone).getID());
            time.setToNow();

            // The views jump to today even if the user had navigated to another month.
            widget.curMonthView.showToday();
            widget.nextMonthView.showToday();
            widget.titleView.setText(widget.formatTitle(widget.curMonthView.getYear(),
                    widget.curMonthView.getMonth()));
        }
    }
}
