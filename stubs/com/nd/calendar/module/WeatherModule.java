// Stand-in for the calendar SDK's weather module (closed SDK): asks the weather server (weather.example, at the
// program's server setting) for a city's forecast: GET /weather?city=<id> answers
// {"updateTime": "...", "days": [{"day": "...", "night": "..."}, ...]}, yesterday first; a weather's picture is
// the SDK's weather picture (wip_*) that its description names.
package com.nd.calendar.module;

import com.calendar.CommData.CityWeatherData;
import com.calendar.CommData.ForecastInfo;
import com.nd.weather.widget.R;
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

    /** The weather pictures by a word of the description, the more particular words first. */
    private static final Object[][] PICTURES = {
            {"thunder", R.drawable.wip_thunderstorm_64}, {"storm", R.drawable.wip_storm_64},
            {"sleet", R.drawable.wip_sleet_64}, {"heavy snow", R.drawable.wip_heavy_snow_64},
            {"snow", R.drawable.wip_snow_64}, {"shower", R.drawable.wip_showers_64},
            {"heavy rain", R.drawable.wip_heavy_rain_64}, {"light rain", R.drawable.wip_lightrain_64},
            {"drizzle", R.drawable.wip_lightrain_64}, {"rain", R.drawable.wip_rain_64},
            {"fog", R.drawable.wip_fog_64}, {"mist", R.drawable.wip_fog_64}, {"haze", R.drawable.wip_fog_64},
            {"dust", R.drawable.wip_dust_64}, {"sand", R.drawable.wip_dust_64},
            {"ice", R.drawable.wip_icy_64}, {"icy", R.drawable.wip_icy_64},
            {"overcast", R.drawable.wip_overcast_64}, {"cloud", R.drawable.wip_cloudy_64},
            {"sun", R.drawable.wip_sunny_64}, {"clear", R.drawable.wip_sunny_64}, {"fair", R.drawable.wip_sunny_64}};

    /** The picture (a drawable id) of a weather description, e.g. "Light rain"; the n/a picture for one it can't tell. */
    public static int getWeatherCode(String weather) {
        String words = weather == null ? "" : weather.toLowerCase(java.util.Locale.US);
        for (Object[] picture : PICTURES) {
            if (words.contains((String) picture[0])) {
                return (Integer) picture[1];
            }
        }
        return R.drawable.wip_na_64;
    }
}
