/*
 * Fetches weather data for one or more locations over HTTP and turns the JSON reply into
 * WeatherInfo objects. The base URL comes from a system property or a built-in default, and all
 * locations go into one comma-joined cities parameter. A proxy is set on the request only when the
 * active network is not Wi-Fi and a proxy host and port are available. The reply must be a JSON
 * object keyed by each requested location string, and any failure surfaces as a
 * WeatherServiceException.
 */
package com.daldato.launcher2.weatherclockwidget.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.os.SystemProperties;
import android.util.Log;

import com.daldato.launcher2.weatherclockwidget.WeatherInfo;

import java.net.URLEncoder;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherService {

    private static final String TAG = "WeatherService";

    /**
     * Wraps the single location in a one-element array and reuses the batch lookup; the result is
     * null when the batch returns null or when the reply had no usable entry for that location.
     */
    public static WeatherInfo getWeatherInfo(Context context, String location)
            throws WeatherServiceException {
        String[] locations = new String[1];
        locations[0] = location;

        WeatherInfo[] infos = getWeatherInfos(context, locations);
        return (null == infos) ? null : infos[0]; // just return the 1st info
    }

    public static WeatherInfo[] getWeatherInfos(Context context, String[] locations)
            throws WeatherServiceException {

        HttpGet get = null;
        AndroidHttpClient client = null;

        try {
            String url = getWeatherInfoGetUrl(context);

            Log.i(TAG, "url is :" + url);

            if (null != url) {
                if (!url.endsWith("?")) {
                    url += "?";
                }
                // All locations go in one request: {"A", "B"} joins to "A,B" and is URL-encoded as
                // "A%2CB".
                url += "cities=" + URLEncoder.encode(join(locations), "utf-8");

                Log.i(TAG, "url is :" + url);


                HttpHost proxy = null;
                String proxyHost = null;
                int proxyPort = -1;
                boolean isUseProxy = false;

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = (null == cm) ? null : cm.getActiveNetworkInfo();

                // connect to http via proxy for non wifi network.
                if ((null != netInfo) && (netInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
                    // The proxy is read only for an active non-Wi-Fi network, and it is used only
                    // when both a host and a positive port come back; otherwise the request goes
                    // direct.
                    proxyHost = Proxy.getHost(context);
                    proxyPort = Proxy.getPort(context);
                    isUseProxy = (null != proxyHost) && (proxyPort > 0);
                }

                Log.i(TAG, "Try to get the weather info from url: " + url
                        + (isUseProxy ? (" using proxy[" + proxyHost + ":" + proxyPort + "].") : "."));

                client = AndroidHttpClient.newInstance(TAG);
                get = new HttpGet(url);

                if (isUseProxy) {
                    proxy = new HttpHost(proxyHost, proxyPort);
                    ConnRouteParams.setDefaultProxy(get.getParams(), proxy);
                }

                HttpResponse response = client.execute(get);
                // A missing status line, or any status other than 200, becomes a
                // WeatherServiceException before the body is read.
                if (null == response.getStatusLine()) {
                    throw new WeatherServiceException(
                            "Http Request failed with no HTTP status cade.");
                }

                int statusCode = response.getStatusLine().getStatusCode();

                if (HttpStatus.SC_OK != statusCode) {
                    throw new WeatherServiceException("Http Request failed with HTTP status cade: "
                            + statusCode + ".");
                }

                String reciept = EntityUtils.toString(response.getEntity());

                Log.v(TAG, "http recieve content:" + reciept);

                JSONObject json = new JSONObject(reciept);

                // Results line up with the input by index; an entry stays null when the reply has
                // no array under that location's exact string or the array is empty.
                WeatherInfo[] info = new WeatherInfo[locations.length];

                for (int i = 0; i < locations.length; i++) {
                    JSONArray jsonArray = json.optJSONArray(locations[i]);
                    if (null != jsonArray && jsonArray.length() > 0) {
                        info[i] = WeatherInfo.fromJSON(jsonArray);
                    }
                }

                return info;
            } else {
                return null;
            }

        } catch (WeatherServiceException e) {
            // The service's own exceptions are rethrown unchanged so they are not wrapped twice;
            // anything else, such as I/O, encoding or JSON parse errors, is wrapped below.
            throw e;
        } catch (Exception e) {
            throw new WeatherServiceException("Failed to get the weather info.", e);
        } finally {
            // The client exists only after the URL was built, so it is closed here both on success
            // and on any failure after it was created.
            if (null != client) {
                client.close();
            }
        }
    }

    /**
     * Joins with commas and no trailing separator: {} gives "", {"X"} gives "X" and {"X","Y","Z"}
     * gives "X,Y,Z".
     */
    private static String join(String[] locations) {
        int size = locations.length;
        if (0 == size) {
            return "";
        }
        if (1 == size) {
            return locations[0];
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (0 != i) {
                sb.append(",");
            }
            sb.append(locations[i]);
        }
        return sb.toString();
    }

    private static String getWeatherInfoGetUrl(Context context) {
        final String defaultUmsServer = "http://weather.example/api/api/weather";

        // A device system property overrides the default endpoint; an unset or empty property
        // falls back to the default.
        String url = SystemProperties.get("ro.daldato.weatherwidget.url");

        if (url == null || url.length() == 0) {
            url = defaultUmsServer;
        }

        return url;
    }

}
