/*
 * Callback for a tap on a single DayLabel.
 */
package com.daldato.launcher2.widget.calendar;

public interface DayClickListener {
    public void onDayClick(DayLabel day);
}
