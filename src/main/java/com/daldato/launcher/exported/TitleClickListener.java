package com.daldato.launcher.exported;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.daldato.dxhome.R;
import com.daldato.launcher.innerwidget.calendar.CalendarView;
import com.daldato.launcher.innerwidget.calendar.CalendarWidget;

import java.util.Calendar;

/** The title opens a date picker; both month views go to the month picked. */
public class TitleClickListener implements View.OnClickListener {
    private final CalendarWidget widget;

    public TitleClickListener(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        final CalendarView shown = CalendarWidget.showingViewOf(widget);
        final CalendarView hidden = CalendarWidget.hiddenViewOf(widget);
        DatePickerDialog picker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                shown.setYearMonth(year, month);
                hidden.setYearMonth(year, month);
                CalendarWidget.showTitle(widget, year, month);
            }
        }, shown.getYear(), shown.getMonth(), shown.getDate().get(Calendar.DAY_OF_MONTH));
        picker.setTitle(R.string.goto_date_title);
        picker.show();
    }
}
