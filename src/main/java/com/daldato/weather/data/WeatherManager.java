package com.daldato.weather.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.util.BackgroundExecutor;
import com.daldato.launcher2.weatherclockwidget.webservice.WeatherFetcher;
import com.daldato.weather.util.CityUtil;

import java.util.ArrayList;

/**
 * The weather screen's data: the current city, whether the user picked it, the cities whose
 * weather is kept, and the load of the current city's weather (through launcher2's WeatherFetcher)
 * off the main thread, told back on it.
 */
public class WeatherManager {

    /** Told on the main thread whether a load brought weather. */
    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    public static String currentCity = CityUtil.loadCity();
    public static boolean citySelected = CityUtil.isCitySelected();

    /** The cities kept, each as "city" or "city-n". */
    public static ArrayList<String> getCityList() {
        ArrayList<String> list = new ArrayList<String>();
        if (currentCity != null && currentCity.length() > 0) {
            list.add(currentCity);
        }
        return list;
    }

    /** Loads the current city's weather unless it is up to date (force loads anyway). */
    public static void loadWeather(final LoadCallback callback, final boolean force) {
        final Context context = LauncherApplication.instance;
        final String city = currentCity;
        final Handler main = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                if (context == null || city == null || city.length() == 0) {
                    success = false;
                } else if (!force && CityUtil.isWeatherUpToDate(context, city)) {
                    success = true;
                } else {
                    success = WeatherFetcher.fetchWeather(context, city) != null;
                    if (success) {
                        CityUtil.setWeatherTime(context, city, System.currentTimeMillis());
                    }
                }
                final boolean result = success;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(result);
                        }
                    }
                });
            }
        });
    }
}
