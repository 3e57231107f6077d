package com.daldato.weather;

import android.view.View;

import com.daldato.weather.data.WeatherManager;

/** The test screen's fetch button: loads the current city's weather now. */
class FetchWeatherClickListener implements View.OnClickListener {
    final TestActivity activity;

    FetchWeatherClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WeatherManager.loadWeather(null, true);
    }
}
