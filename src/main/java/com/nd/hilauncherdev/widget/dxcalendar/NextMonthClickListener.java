package com.nd.hilauncherdev.widget.dxcalendar;

import android.view.View;

/** Shows the month after the shown one: the other page takes it and slides in from the right. */
class NextMonthClickListener implements View.OnClickListener {
    final CalendarWidget widget;

    NextMonthClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (!widget.flipReady) {
            return;
        }
        CalendarView active = widget.getActiveCalendar();
        CalendarView other = widget.getInactiveCalendar(active);
        other.setYearMonth(active.getYear(), active.getMonth());
        other.nextMonth();
        widget.viewFlipper.setInAnimation(widget.slideInFromRight);
        widget.viewFlipper.setOutAnimation(widget.slideOutToLeft);
        widget.viewFlipper.showNext();
    }
}
