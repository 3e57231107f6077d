/*
 * Fetches weather for one or more cities from a remote HTTP service and turns the JSON reply into
 * WeatherInfoList objects. fetchWeathers joins the city names into one query parameter, adds
 * device parameters, picks a proxy when the active network is not Wi-Fi, and runs a single GET. It
 * then looks up each requested city as a key in the returned JSON object. fetchWeather is a
 * single-city wrapper that turns any WeatherServiceException into a null return.
 */
package com.daldato.launcher2.weatherclockwidget.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.util.UrlBuilder;
import com.daldato.launcher2.weatherclockwidget.WeatherInfoList;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherFetcher {

    /**
     * Returns null on any service failure, and also when the reply had no usable array for this
     * city, because that slot of the result array stays null.
     */
    public static WeatherInfoList fetchWeather(Context context, String city) {
        WeatherInfoList[] ws;
        try {
            ws = fetchWeathers(context, new String[] {city});
        } catch (WeatherServiceException e) {
            return null;
        }
        return ws == null ? null : ws[0];
    }

    /**
     * The returned array is index-aligned with cities. A slot is null when the JSON object lacks
     * that city key or holds an empty array for it. Every failure surfaces as
     * WeatherServiceException.
     */
    public static WeatherInfoList[] fetchWeathers(Context context, String[] cities)
            throws WeatherServiceException {
        AndroidHttpClient client = null;
        StringBuilder url;

        try {
            url = new StringBuilder(buildUrl(context));
            if (ServerEnvironment.debugEnabled) {
                Log.i("WeatherService", "url is :" + url);
            }
            if (url == null) {
                return null;
            }
            // A question mark is added only if the base URL does not already end with one, so the
            // cities parameter starts the query string.
            if (!url.toString().endsWith("?")) {
                url.append("?");
            }
            // URL-encodes the comma-joined list, so {"A","B"} is sent as cities=A%2CB.
            url.append("cities=").append(URLEncoder.encode(joinCities(cities), "utf-8"));

            UrlBuilder.appendDeviceParams(context, url, false);

            if (ServerEnvironment.debugEnabled) {
                Log.i("WeatherService", "url is :" + url);
            }

            // check if need to use proxy
            boolean useProxy = false;
            String proxyHost = null;
            int proxyPort = -1;
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            // A proxy is looked up only for a non-Wi-Fi active network. It is used only when both
            // a host and a positive port are configured, so a port of -1 or a null host means a
            // direct connection.
            if (ni != null && ni.getType() != ConnectivityManager.TYPE_WIFI) {
                proxyHost = android.net.Proxy.getHost(context);
                proxyPort = android.net.Proxy.getPort(context);
                useProxy = proxyHost != null && proxyPort > 0;
            }
            if (ServerEnvironment.debugEnabled) {
                Log.i("WeatherService", "Try to get the weather info from url: " + url
                        + (useProxy ? " using proxy[" + proxyHost + ":" + proxyPort + "]." : "."));
            }

            client = AndroidHttpClient.newInstance("WeatherService");

            HttpGet get = new HttpGet(url.toString());
            if (useProxy) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                // The proxy is set on this request's parameters only, not on the client.
                ConnRouteParams.setDefaultProxy(get.getParams(), proxy);
            }
            HttpResponse res = client.execute(get);
            // A missing status line or any status other than 200 aborts before the body is read or
            // parsed.
            if (res.getStatusLine() == null) {
                throw new WeatherServiceException("Http Request failed with no HTTP status cade.");
            }
            int responseCode = res.getStatusLine().getStatusCode();
            if (responseCode != HttpStatus.SC_OK) {
                throw new WeatherServiceException("Http Request failed with HTTP status cade: "
                        + responseCode + ".");
            }
            HttpEntity entity = res.getEntity();
            String content = EntityUtils.toString(entity);
            if (ServerEnvironment.debugEnabled) {
                Log.v("WeatherService", "http recieve content:" + content);
            }

            JSONObject json = new JSONObject(content);

            WeatherInfoList[] result = new WeatherInfoList[cities.length];
            JSONArray ja;
            for (int i = 0; i < cities.length; i++) {
                // Each city name as passed in is the JSON key, so it must match the server's key
                // exactly.
                ja = json.optJSONArray(cities[i]);
                if (ja != null && ja.length() > 0) {
                    result[i] = WeatherInfoList.fromJson(ja);
                }
            }

            return result;

        } catch (WeatherServiceException e) {
            // Rethrown unchanged so it is not wrapped a second time by the generic handler below.
            throw e;
        } catch (Exception e) {
            // Wraps network, encoding and JSON parsing errors so callers see one exception type.
            throw new WeatherServiceException("Failed to get the weather info.", e);
        } finally {
            // The client is closed on every path, including early returns and exceptions, once it
            // has been created.
            if (client != null) {
                client.close();
            }
        }

    }

    private static String buildUrl(Context context) {
        return "http://widgetapi.example/api/api/weather";
    }

    /**
     * Joins names with commas and no spaces. An empty array gives an empty string, and one name is
     * returned as is.
     */
    private static String joinCities(String[] cities) {
        String result = "";
        int length = cities.length;
        if (length == 0) {
            result = "";
        } else if (length == 1) {
            result = cities[0];
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(cities[i]);
            }
            result = sb.toString();
        }
        return result;
    }

}
