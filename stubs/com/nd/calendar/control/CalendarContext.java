// Stand-in for the calendar SDK's context (closed SDK): hands out its weather module.
package com.nd.calendar.control;

import android.content.Context;

import com.nd.calendar.module.WeatherModule;

public class CalendarContext {
    private static CalendarContext instance;
    private final WeatherModule weatherModule = new WeatherModule();

    public static synchronized CalendarContext getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarContext();
        }
        return instance;
    }

    public WeatherModule getWeatherModule() {
        return weatherModule;
    }
}
