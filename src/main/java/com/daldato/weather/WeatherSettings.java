package com.daldato.weather;

import android.content.Context;
import android.content.SharedPreferences;

/** The weather screen's test settings: a city given as the simulated position ("" for none). */
public class WeatherSettings {
    private static WeatherSettings instance;
    private final SharedPreferences prefs;

    private WeatherSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("dx_weather", Context.MODE_PRIVATE);
    }

    public static synchronized WeatherSettings getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherSettings(context);
        }
        return instance;
    }

    public String getTestCity() {
        return prefs.getString("test_city", "");
    }

    public void setTestCity(String city) {
        prefs.edit().putString("test_city", city == null ? "" : city).commit();
    }
}
