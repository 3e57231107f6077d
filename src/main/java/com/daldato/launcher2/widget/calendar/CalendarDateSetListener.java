/*
 * Applies a date chosen in the picker dialog to two calendar views and to the widget title, so
 * both views and the heading show the same year and month.
 */
package com.daldato.launcher2.widget.calendar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerClickListener dialog;
    final CalendarView firstCalendar;
    final CalendarView secondCalendar;

    CalendarDateSetListener(DatePickerClickListener dialog, CalendarView firstCalendar,
                            CalendarView secondCalendar) {
        this.dialog = dialog;
        this.firstCalendar = firstCalendar;
        this.secondCalendar = secondCalendar;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        firstCalendar.setYearMonth(year, month);
        secondCalendar.setYearMonth(year, month);
        dialog.widget.titleView.setText(dialog.widget.formatTitle(year, month));
    }
}
