/*
 * Finishes a month flip: it re-picks the active and inactive calendar views, copies the active
 * one's year and month into the inactive one, refreshes the title, clears the inactive view's
 * background and re-enables input. The message code is not read.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    UpdateHandler(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        widget.activeCalendar = widget.getActiveCalendar();
        widget.inactiveCalendar = widget.getInactiveCalendar(widget.activeCalendar);
        int year = widget.activeCalendar.getYear();
        int month = widget.activeCalendar.getMonth();
        // Copying the month leaves both views on the same year and month once the flip ends.
        widget.inactiveCalendar.setYearMonth(year, month);
        widget.titleView.setText(widget.formatTitle(widget.activeCalendar.getYear(), widget.activeCalendar.getMonth()));
        widget.inactiveCalendar.clearBackground();
        widget.setInputEnabled(true);
    }

    final CalendarWidget widget;
}
