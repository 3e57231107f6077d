package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.os.AsyncTask;

/**
 * WeatherClockView's weather query: today's saved weather for the city unless forced, else a
 * fetch (saved on success); the city is kept (as available when weather came) and shown.
 */
class WeatherQueryTask extends AsyncTask<Void, Void, WeatherInfoList> {
    final WeatherClockView view;
    final Context context;
    final String available;
    final String city;
    final String cityCode;
    final boolean force;

    WeatherQueryTask(WeatherClockView view, Context context, String available, String city,
            String cityCode, boolean force) {
        this.view = view;
        this.context = context;
        this.available = available;
        this.city = city;
        this.cityCode = cityCode;
        this.force = force;
    }

    @Override
    protected void onPreExecute() {
        view.refreshing = true;
    }

    @Override
    protected WeatherInfoList doInBackground(Void... params) {
        if (!force && WeatherClockView.isCachedWeatherToday(context, city)) {
            WeatherInfoList saved = WeatherPreferences.loadWeather(context, city);
            if (saved != null) {
                return saved;
            }
        }
        return WeatherClockView.queryWeatherInfo(context, city);
    }

    @Override
    protected void onPostExecute(WeatherInfoList weather) {
        view.refreshing = false;
        view.saveCity(context, city, cityCode, weather != null);
        if (weather != null) {
            view.currentWeather = weather;
            view.updateWeatherInfo(context, city);
        } else {
            view.updateWeatherInfo(context, available);
        }
    }
}
