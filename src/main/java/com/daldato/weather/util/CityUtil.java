package com.daldato.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.weather.data.WeatherManager;

/**
 * The weather screen's saved city (preferences "dx_weather"): its name, whether the user picked
 * it, and when each city's weather was last loaded (up to date for three hours).
 */
public class CityUtil {
    private static final String PREFS = "dx_weather";
    private static final long UP_TO_DATE = 3 * 60 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String loadCity() {
        Context context = LauncherApplication.instance;
        return context == null ? "" : prefs(context).getString("city", "");
    }

    public static boolean isCitySelected() {
        Context context = LauncherApplication.instance;
        return context != null && prefs(context).getBoolean("city_selected", false);
    }

    /** Makes the city current and keeps it. */
    public static void saveCity(String city) {
        WeatherManager.currentCity = city;
        Context context = LauncherApplication.instance;
        if (context != null) {
            prefs(context).edit().putString("city", city).commit();
        }
    }

    public static void setCitySelected(Context context, boolean selected) {
        prefs(context).edit().putBoolean("city_selected", selected).commit();
    }

    public static void setWeatherTime(Context context, String city, long time) {
        prefs(context).edit().putLong("time_" + city, time).commit();
    }

    /** Whether the city's weather was loaded less than three hours ago. */
    public static boolean isWeatherUpToDate(Context context, String city) {
        long time = prefs(context).getLong("time_" + city, 0);
        long age = System.currentTimeMillis() - time;
        return time > 0 && age >= 0 && age < UP_TO_DATE;
    }
}
