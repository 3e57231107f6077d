/*
 * Wraps an array of daily forecasts and converts it to and from a JSONArray of ForecastInfo
 * objects, keeping each position and each null entry.
 */
package com.daldato.launcher2.weatherclockwidget;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hold weather info.
 */
public class WeatherInfo {
    private final ForecastInfo[] forecastInfos;

    public WeatherInfo(ForecastInfo[] forecastInfos) {
        this.forecastInfos = forecastInfos;
    }

    public ForecastInfo[] getForecastInfos() {
        // Returns the stored array itself, so a caller's changes to it change this object.
        return forecastInfos;
    }

    public static WeatherInfo fromJSON(JSONArray jsonWeatherInfo) throws Exception {
        ForecastInfo[] forecastInfos = new ForecastInfo[jsonWeatherInfo.length()];
        for (int i = 0; i < jsonWeatherInfo.length(); i++) {
            // A JSON null element becomes a null entry instead of an error, and toJSON writes it
            // back as null, so nulls survive a round trip.
            JSONObject jsonForecastInfo = jsonWeatherInfo.isNull(i) ? null : jsonWeatherInfo.getJSONObject(i);
            forecastInfos[i] = jsonForecastInfo == null ? null : ForecastInfo
                    .fromJSON(jsonForecastInfo);
        }

        return new WeatherInfo(forecastInfos);
    }

    public JSONArray toJSON() throws Exception {
        JSONArray jsonWeatherInfo = new JSONArray();
        for (ForecastInfo forecastInfo : forecastInfos) {
            jsonWeatherInfo.put(forecastInfo == null ? null : forecastInfo.toJSON());
        }
        return jsonWeatherInfo;
    }
}
