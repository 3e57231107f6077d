package com.daldato.launcher.exported;

import com.daldato.launcher2.widget.calendar.DayLabel;

/** Told of the day cell under a touch of the month grid. */
public interface OnCellTouchListener {
    void onCellTouched(DayLabel cell);
}
