package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

/**
 * After a month switch: the view now shown names the month in the title, the hidden one is set to
 * the same month without its grid, and the next switch may start.
 */
public class RefreshHandler extends Handler {
    private final CalendarWidget widget;

    public RefreshHandler(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        CalendarView shown = CalendarWidget.showingViewOf(widget);
        CalendarView hidden = CalendarWidget.hiddenViewOf(widget);
        hidden.setYearMonth(shown.getYear(), shown.getMonth());
        CalendarWidget.showTitle(widget, shown.getYear(), shown.getMonth());
        hidden.clearBackground();
        CalendarWidget.setAnim1Stop(widget, true);
    }
}
