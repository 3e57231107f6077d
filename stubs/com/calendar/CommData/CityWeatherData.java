// Stand-in for the calendar SDK's city weather record (closed SDK): filled by WeatherModule.loadCityWeather.
package com.calendar.CommData;

public class CityWeatherData {
    private final int type;
    private String updateTime;
    private final ForecastInfo forecast = new ForecastInfo();

    public CityWeatherData(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public ForecastInfo getForecast() {
        return forecast;
    }
}
