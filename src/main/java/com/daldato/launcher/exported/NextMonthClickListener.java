package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

/** Sets the hidden view to the month after and flips to it, unless a switch is running. */
public class NextMonthClickListener implements View.OnClickListener {
    private final CalendarWidget widget;

    public NextMonthClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        if (!CalendarWidget.isIdle(widget)) {
            return;
        }
        CalendarWidget.showingViewOf(widget);
        CalendarView hidden = CalendarWidget.hiddenViewOf(widget);
        hidden.showNextMonth();
        hidden.showGridBackground();
        CalendarWidget.flip(widget, true);
    }
}
