package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.os.AsyncTask;

/**
 * WeatherClockView2's weather query: the weather saved today for the city unless forced, else a
 * fetch (saved on success); the city is kept (as available when weather came) and shown.
 */
class WeatherFetchTask extends AsyncTask<Void, Void, WeatherInfoList> {
    final WeatherClockView2 view;
    final Context context;
    final String available;
    final String city;
    final String cityCode;
    final boolean force;

    WeatherFetchTask(WeatherClockView2 view, Context context, String available, String city,
            String cityCode, boolean force) {
        this.view = view;
        this.context = context;
        this.available = available;
        this.city = city;
        this.cityCode = cityCode;
        this.force = force;
    }

    @Override
    protected WeatherInfoList doInBackground(Void... params) {
        if (!force && WeatherClockView2.isUpdatedToday(context, city)) {
            WeatherInfoList saved = WeatherPreferences.loadWeather(context, city);
            if (saved != null) {
                return saved;
            }
        }
        return WeatherClockView2.queryWeather(context, city);
    }

    @Override
    protected void onPostExecute(WeatherInfoList weather) {
        view.saveCity(context, city, cityCode, weather != null);
        if (weather != null) {
            view.updateWeather(context, city, weather);
        } else if (available != null) {
            view.updateWeather(context, available, WeatherPreferences.loadWeather(context, available));
        } else {
            view.updateWeather(context, city, null);
        }
    }
}
