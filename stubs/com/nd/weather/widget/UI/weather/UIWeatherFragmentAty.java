// Stand-in for the weather SDK's (com.nd.weather) weather detail screen: shows today's weather of the first city.
package com.nd.weather.widget.UI.weather;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.calendar.weather.WeatherFetcher;

public class UIWeatherFragmentAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        WeatherFetcher.CityWeather weather = WeatherFetcher.fetchWeather();
        text.setText(weather == null ? "No weather" : weather.dayDescription + " / " + weather.nightDescription);
        setContentView(text);
    }
}
