/*
 * Persists per-widget city settings and per-city weather data in the private SharedPreferences
 * file Weather_string. Widget entries are keyed city+id and city_string+id. City entries use the
 * city name plus _d for a saved long date and plus _w for weather JSON text. Loading a widget's
 * city writes the default back when nothing usable is stored, so later reads find a value.
 * deleteCityCache removes only the two widget keys and leaves per-city date and weather entries in
 * place.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daldato.launcher2.R;

import org.json.JSONArray;

public class WeatherWidgetCache {

    private static final String TAG = "WeatherWidgetCache";

    /**
     * Load city name cache.
     */
    public static String loadCity(Context context, long WeathesWidgetId) {
        // An absent key yields "" and a stored "" is treated the same. Both are replaced by the
        // default_city_name resource, which is saved under the widget's key, e.g. city7 for id 7.
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        String city = pref.getString("city" + WeathesWidgetId, "");
        if (city == null || city.length() == 0) {
            city = context.getResources().getString(R.string.default_city_name);
            saveCity(context, city, WeathesWidgetId);
        }
        return city;
    }

    //like "weatherclockwidget_beijing"
    public static String loadCityString(Context context, long WeathesWidgetId) {
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        // The default also acts as a marker: whether it came back because nothing was stored or
        // because it was stored, it is written back, so the key exists afterwards.
        String res = pref.getString("city_string" + WeathesWidgetId, "weatherclockwidget_beijing0");
        if ("weatherclockwidget_beijing0".equals(res)) {
            saveCityString(context, res, WeathesWidgetId);
        }
        return res;
    }

    public static void deleteCityCache(Context context, long WeathesWidgetId) {
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        // Both widget keys are dropped in a single commit.
        ed.remove("city" + WeathesWidgetId);
        ed.remove("city_string" + WeathesWidgetId);
        ed.commit();
    }

    /**
     * Save city name cache.
     */
    public static void saveCity(Context context, String city, long WeathesWidgetId) {
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("city" + WeathesWidgetId, city);
        ed.commit();
    }

    public static void saveCityString(Context context, String res, long WeathesWidgetId) {
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("city_string" + WeathesWidgetId, res);
        ed.commit();
    }

    /**
     * Load date cache.
     */
    public static long loadDate(Context context, String city) {
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        // A result of 0 means no date has been saved for that city.
        return pref.getLong(city + "_d", 0);
    }

    /**
     * Save date cache.
     */
    public static void saveDate(Context context, String city, long data) {
        SharedPreferences pref = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putLong(city + "_d", data);
        ed.commit();
    }

    /**
     * Load the weather info cache.
     */
    public static WeatherInfo loadWeatherInfo(Context context, String city) {
        WeatherInfo weatherInfo;

        // Read the json weather info from it.
        SharedPreferences cache = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        // The key depends only on the city, so widgets showing the same city share one cached
        // entry.
        String jsonWeatherInfoString = cache.getString(city + "_w", null);
        if (jsonWeatherInfoString == null) {
          weatherInfo = null;
        } else {
            try {
                JSONArray jsonWeatherInfo = new JSONArray(jsonWeatherInfoString);
                weatherInfo = WeatherInfo.fromJSON(jsonWeatherInfo);
            } catch (Exception e) {
                Log.e(TAG, "Failed to decode the json weather info.", e);
                weatherInfo = null;
            }
        }
        return weatherInfo;
    }

    /**
     * Save the weather info cache.
     */
    public static void saveWeatherInfo(Context context, String city, WeatherInfo weatherInfo) {
        SharedPreferences cache = context.getSharedPreferences("Weather_string", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cache.edit();
        try {
            // A null weatherInfo throws NullPointerException, which the catch also logs. On any
            // failure nothing is committed and the previous entry stays.
            JSONArray jsonWeatherInfo = weatherInfo.toJSON();
            editor.putString(city + "_w", jsonWeatherInfo.toString());
            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, "Failed to encode the json weather info.", e);
        }
    }

}
