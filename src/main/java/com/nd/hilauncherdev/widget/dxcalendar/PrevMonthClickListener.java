package com.nd.hilauncherdev.widget.dxcalendar;

import android.view.View;

/** Shows the month before the shown one: the other page takes it and slides in from the left. */
class PrevMonthClickListener implements View.OnClickListener {
    final CalendarWidget widget;

    PrevMonthClickListener(CalendarWidget widget) {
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
        other.previousMonth();
        widget.viewFlipper.setInAnimation(widget.slideInFromLeft);
        widget.viewFlipper.setOutAnimation(widget.slideOutToRight);
        widget.viewFlipper.showPrevious();
    }
}
