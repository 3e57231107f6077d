package com.daldato.weather;

import android.content.Context;
import android.content.Intent;

import com.daldato.weather.util.CityUtil;

/**
 * Finds the city the phone is in. No location engine is carried: the simulated position
 * (WeatherSettings' test city) is the only one; once known, it becomes the current city and
 * HAS_LOCATION_ACTION is sent.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** Returns whether a position was found. */
    public boolean startLocate() {
        String city = WeatherSettings.getInstance(context).getTestCity();
        if (city.length() == 0) {
            return false;
        }
        CityUtil.saveCity(city);
        context.sendBroadcast(new Intent("com.daldato.weather.HAS_LOCATION_ACTION"));
        return true;
    }
}
