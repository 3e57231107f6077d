package com.daldato.stat;

import java.util.Calendar;
import java.util.TimeZone;

/** Times as the stat server counts them: its own zone, whole seconds and days. */
final class ServerTime {
    static final TimeZone serverTimeZone = TimeZone.getTimeZone("GMT+08:00");

    private ServerTime() {
    }

    static long toSeconds(long millis) {
        return millis / 1000;
    }

    /** The server's day of the instant as yyyyMMdd, e.g. 20120131. */
    static long toSerialTime(long millis) {
        Calendar cal = Calendar.getInstance(serverTimeZone);
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.YEAR) * 10000L + (cal.get(Calendar.MONTH) + 1) * 100L
                + cal.get(Calendar.DAY_OF_MONTH);
    }
}
