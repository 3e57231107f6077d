// Stand-in for the calendar SDK's weather module (closed SDK): asks the weather server (weather.example, at the
// program's server setting) for a city's forecast: GET /weather?city=<id> answers
// {"updateTime": "...", "days": [{"day": "...", "night": "..."}, ...]}, yesterday first.
package com.nd.calendar.module;

import com.calendar.CommData.CityWeatherData;
import com.calendar.CommData.ForecastInfo;
import com.nd.hilauncherdev.net.ServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class WeatherModule {

    /** Fills data with the city's weather from the server; false when there is no city or no answer. */
    public boolean loadCityWeather(final String cityId, final CityWeatherData data) {
        if (cityId == null) {
            return false;
        }
        final boolean[] loaded = new boolean[1];
        // callers ask on the UI thread, which may not use the network itself
        Thread request = new Thread(new Runnable() {
            public void run() {
                loaded[0] = request(cityId, data);
            }
        });
        request.start();
        try {
            request.join();
        } catch (InterruptedException e) {
            return false;
        }
        return loaded[0];
    }

    private static boolean request(String cityId, CityWeatherData data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerRequest.resolve("http://weather.example/weather?city="
                    + URLEncoder.encode(cityId, "UTF-8"))).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject json = new JSONObject(body.hasNext() ? body.next() : "");
            JSONArray days = json.getJSONArray("days");
            data.setUpdateTime(json.optString("updateTime"));
            data.getForecast().getDayForecasts().clear();
            for (int i = 0; i < days.length(); i++) {
                ForecastInfo.DayForecast day = new ForecastInfo.DayForecast();
                day.dayWeather = days.getJSONObject(i).optString("day");
                day.nightWeather = days.getJSONObject(i).optString("night");
                data.getForecast().getDayForecasts().add(day);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The icon of a weather description; the stand-in knows no descriptions. */
    public static int getWeatherCode(String weather) {
        return 0;
    }
}
