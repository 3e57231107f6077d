package com.daldato.launcher2.widget.calendar;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {

    final CalendarWidget widget;

    NextMonthClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // Ignored while a month switch or a flip animation is in progress.
        if (!widget.canSwitch || !widget.canFlip) {
            return;
        }
        widget.flipper.setInAnimation(widget.nextInAnimation);
        widget.flipper.setOutAnimation(widget.nextOutAnimation);

        widget.currentCalendar = widget.getCurrentCalendarView();
        widget.otherCalendar = widget.getOtherCalendarView(widget.currentCalendar);
        // Loads the next month into the hidden view, then flips to it. MonthRefreshHandler later
        // brings the other view to the same month.
        widget.otherCalendar.nextMonth();
        widget.otherCalendar.showTodayIcon();

        widget.flipper.showNext();
    }

}
