package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;

/**
 * What picking a city does: from the widget, the city is kept and the weather told to change;
 * otherwise it goes back to the caller as "extra_city". The screen closes either way.
 */
public class CityChooser {

    public static void choose(Activity activity, boolean fromWidget, String city) {
        if (fromWidget) {
            if (!city.equals(WeatherSettings.getCity())) {
                WeatherSettings.setCity(city);
            }
            activity.sendBroadcast(new Intent("com.daldato.weather.ACTION.CHANGE_CITY"));
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_city", city));
        }
        activity.finish();
    }
}
