/*
 * Opens a date picker preset to the date shown by the widget's current calendar view. The picked
 * date is handed to a CalendarDateSetListener together with the current view and the other view.
 */
package com.daldato.launcher2.widget.calendar;

import android.app.DatePickerDialog;
import android.view.View;

import com.daldato.launcher2.R;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

    final CalendarWidget widget;

    DatePickerClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {

        CalendarView currentCalendar = widget.getCurView();
        CalendarView nextCalendar = widget.getOtherView(currentCalendar);
        // Year and month come from the view's own getters, while the day comes from its Calendar's
        // DAY_OF_MONTH field.
        DatePickerDialog datePicker = new DatePickerDialog(widget.context, new CalendarDateSetListener(
                this, currentCalendar, nextCalendar), currentCalendar.getYear(),
                currentCalendar.getMonth(), currentCalendar.getCalendar().get(Calendar.DAY_OF_MONTH));
        datePicker.setTitle(R.string.goto_date_title);
        datePicker.show();
    }

}
