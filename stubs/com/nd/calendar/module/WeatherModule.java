// Stand-in for the calendar SDK's weather module (closed SDK): the weather service is not rebuilt, so no city has weather data.
package com.nd.calendar.module;

import com.calendar.CommData.CityWeatherData;

public class WeatherModule {

    /** Fills data with the city's stored weather; the stand-in has none and answers false. */
    public boolean loadCityWeather(String cityId, CityWeatherData data) {
        return false;
    }

    /** The icon of a weather description; the stand-in knows no descriptions. */
    public static int getWeatherCode(String weather) {
        return 0;
    }
}
