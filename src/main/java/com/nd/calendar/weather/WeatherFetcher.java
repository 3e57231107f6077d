/*
 * Loads the stored weather record for the first city known to the widget link helper and copies
 * its update time, day and night descriptions and a code derived from the day description into a
 * small value object. A failed load and any exception both end in a null result, and the
 * exception's stack trace is printed.
 */
package com.nd.calendar.weather;

import com.calendar.CommData.CityWeatherData;
import com.calendar.CommData.ForecastInfo;
import com.nd.calendar.control.CalendarContext;
import com.nd.calendar.module.WeatherModule;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.weather.widget.WeatherLinkTools;

public class WeatherFetcher {
	
	public static class CityWeather {
	    public String updateTime;
	    public String dayDescription,nightDescription;
	    
	    public int weatherCode;
	}
	
	public static CityWeather fetchWeather() {
	    try {
            WeatherModule dataProvider = CalendarContext.getInstance(LauncherPaths.getContext()).getWeatherModule();
            WeatherLinkTools linkTools = WeatherLinkTools.getInstance(LauncherPaths.getContext());
            CityWeatherData weatherData = new CityWeatherData(1);
            if (dataProvider.loadCityWeather(linkTools.getFirstCityID(), weatherData)) {
                CityWeather cityWeather = new CityWeather();
                cityWeather.updateTime = weatherData.getUpdateTime();
                // Reads entry 1 of the day forecast list, not entry 0. If that entry is null, the
                // object is still returned with only updateTime set and weatherCode left at 0.
                ForecastInfo.DayForecast todayForecast = weatherData.getForecast().getDayForecasts().get(1);
                if (todayForecast != null) {
                    cityWeather.dayDescription = todayForecast.dayWeather;
                    cityWeather.nightDescription = todayForecast.nightWeather;
                    cityWeather.weatherCode = WeatherModule.getWeatherCode(todayForecast.dayWeather);
                }
                return cityWeather;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return null;
	}
}
