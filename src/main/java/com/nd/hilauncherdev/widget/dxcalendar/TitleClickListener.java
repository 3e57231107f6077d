package com.nd.hilauncherdev.widget.dxcalendar;

import android.view.View;

/** A tap on the title goes back to this month. */
class TitleClickListener implements View.OnClickListener {
    final CalendarWidget widget;

    TitleClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.curCalendarView.resetToToday();
        widget.nextCalendarView.resetToToday();
        CalendarView active = widget.getActiveCalendar();
        widget.titleView.setText(widget.formatTitle(active.getYear(), active.getMonth()));
    }
}
