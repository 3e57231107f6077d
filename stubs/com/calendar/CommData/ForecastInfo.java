// Stand-in for the calendar SDK's forecast (closed SDK): one DayForecast a day, yesterday first.
package com.calendar.CommData;

import java.util.ArrayList;
import java.util.List;

public class ForecastInfo {

    public static class DayForecast {
        public String dayWeather;
        public String nightWeather;
    }

    private final List<DayForecast> dayForecasts = new ArrayList<DayForecast>();

    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }
}
