package com.daldato.launcher2.widget.calendar;

import android.os.Handler;
import android.os.Message;

class MonthRefreshHandler extends Handler {

    final CalendarWidget widget;

    MonthRefreshHandler(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // After a flip, the current view is the one just shown. The hidden view is then set to its
        // month and its icon is cleared.
        widget.currentCalendar = widget.getCurrentCalendarView();
        widget.otherCalendar = widget.getOtherCalendarView(widget.currentCalendar);
        int viewCalendarYear = widget.currentCalendar.getYear();
        int viewCalendarMonth = widget.currentCalendar.getMonth();
        widget.otherCalendar.setYearMonth(viewCalendarYear, viewCalendarMonth);
        widget.monthTitle.setText(widget.formatYearMonth(widget.currentCalendar.getYear(), widget.currentCalendar.getMonth()));
        widget.otherCalendar.clearIcon();

        // make sure that the next switch can be performed after the above
        // statements are finished
        widget.setSwitchEnabled(true);
    }

}
