package com.daldato.launcher2.widget.calendar;

import android.view.View;

class PrevMonthClickListener implements View.OnClickListener {

    final CalendarWidget widget;

    PrevMonthClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // Ignored while a month switch or a flip animation is in progress.
        if (!widget.canSwitch || !widget.canFlip) {
            return;
        }
        widget.flipper.setInAnimation(widget.prevInAnimation);
        widget.flipper.setOutAnimation(widget.prevOutAnimation);

        widget.currentCalendar = widget.getCurrentCalendarView();
        widget.otherCalendar = widget.getOtherCalendarView(widget.currentCalendar);
        // Loads the previous month into the hidden view, then flips to it. MonthRefreshHandler
        // later brings the other view to the same month.
        widget.otherCalendar.previousMonth();
        widget.otherCalendar.showTodayIcon();

        widget.flipper.showNext();
    }

}
