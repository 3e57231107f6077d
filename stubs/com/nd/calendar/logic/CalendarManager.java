// Stand-in for the calendar SDK's almanac manager (closed SDK): notes the update request; no almanac server is called.
package com.nd.calendar.logic;

import android.content.Context;

public class CalendarManager {
    private static CalendarManager sInstance;
    private final Context context;

    private CalendarManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CalendarManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CalendarManager(context);
        }
        return sInstance;
    }

    public void update() {
        context.getSharedPreferences("calendarWidgetSet", Context.MODE_PRIVATE).edit()
                .putLong("huang_li_update_time", System.currentTimeMillis()).commit();
    }
}
