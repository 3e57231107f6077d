package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The weather plug-in's settings: hours between weather updates and the city. */
public class WeatherSettings {

    private static final String PREFS = "style_weather";
    private static final int DEFAULT_GAP_HOURS = 3;

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getGapHours() {
        return prefs().getInt("gap_hours", DEFAULT_GAP_HOURS);
    }

    public static void setGapHours(int hours) {
        prefs().edit().putInt("gap_hours", hours).commit();
    }

    /** The city the weather is shown for; empty when it is located automatically. */
    public static String getCity() {
        return prefs().getString("city", "");
    }

    public static void setCity(String city) {
        prefs().edit().putString("city", city).commit();
    }
}
