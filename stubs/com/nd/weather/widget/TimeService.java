// Stand-in for the calendar SDK's weather timer (closed SDK): notes when the first city's weather was asked for; no weather server is called.
package com.nd.weather.widget;

import android.content.Context;

public class TimeService {
    public static void autoUpdateFirstWeather(Context context, boolean force) {
        WidgetUtils.getSetting(context, "calendarWidgetSet").edit()
                .putLong("first_weather_request_time", System.currentTimeMillis())
                .putBoolean("first_weather_request_force", force).commit();
    }
}
