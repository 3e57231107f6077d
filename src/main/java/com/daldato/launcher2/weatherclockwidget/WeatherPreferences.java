package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;

/**
 * The weather clock's saved state, in WeatherWidgetCache's preferences file "Weather_string":
 * each widget's city name and code (keyed by widget id), and each city's last fetch time and
 * weather list (keyed by city name).
 */
class WeatherPreferences {

    static String getCityName(Context context, long widgetId) {
        return WeatherWidgetCache.loadCity(context, widgetId);
    }

    static String getCityCode(Context context, long widgetId) {
        return WeatherWidgetCache.loadCityString(context, widgetId);
    }

    static void saveCityName(Context context, String city, long widgetId) {
        WeatherWidgetCache.saveCity(context, city, widgetId);
    }

    static void saveCityCode(Context context, String code, long widgetId) {
        WeatherWidgetCache.saveCityString(context, code, widgetId);
    }

    static void removeCity(Context context, long widgetId) {
        WeatherWidgetCache.deleteCityCache(context, widgetId);
    }

    static long getLastFetchTime(Context context, String city) {
        return WeatherWidgetCache.loadDate(context, city);
    }

    static void setLastFetchTime(Context context, String city, long time) {
        WeatherWidgetCache.saveDate(context, city, time);
    }

    /** The city's saved weather list, or null when none is saved or it can't be read. */
    static WeatherInfoList loadWeather(Context context, String city) {
        String json = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE).getString(city + "_w", null);
        if (json == null) {
            return null;
        }
        try {
            return WeatherInfoList.fromJson(new JSONArray(json));
        } catch (Exception e) {
            Log.e("WeatherPreferences", "Failed to decode the saved weather.", e);
            return null;
        }
    }

    static void saveWeather(Context context, String city, WeatherInfoList weather) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE).edit();
            editor.putString(city + "_w", weather.toJson().toString());
            editor.commit();
        } catch (Exception e) {
            Log.e("WeatherPreferences", "Failed to encode the weather.", e);
        }
    }
}
