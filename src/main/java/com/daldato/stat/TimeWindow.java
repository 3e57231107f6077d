package com.daldato.stat;

/** A span of the day, in minutes after midnight, in which offline events may be sent. */
final class TimeWindow {
    final EventReportAlarm owner;
    final int startMinute;
    final int endMinute;

    TimeWindow(EventReportAlarm owner, int startMinute, int endMinute) {
        this.owner = owner;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }
}
