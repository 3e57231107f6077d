/*
 * Handles one broadcast action by starting a background thread, and offers a static helper that
 * asks the statistics server for two flags. The helper builds a GET URL from the configured base
 * plus device parameters and sends it through the system proxy only on non-Wi-Fi connections. It
 * stores the "tuijian" flag in app preferences and returns the "tj" flag. Any failure makes it
 * return false.
 */
package com.daldato.launcher2.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.UrlBuilder;
import com.daldato.launcher2.weatherclockwidget.webservice.WeatherServiceException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UBReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checking for null first keeps intents with no action from throwing. Every other action
        // is ignored.
        if (action != null && action.equals("com.daldato.dxhome.intent.UB")) {
            Log.i("ZQX", "UBService Received Alarm");
            // A new thread is created and started for each matching broadcast, so repeated alarms
            // can run overlapping threads.
            UbReceiverThread task = new UbReceiverThread(this);
            task.start();
        } 
    }
    
    /**
     * The preference is written only after the response has parsed as JSON. A failed request or
     * malformed body returns false and leaves the stored preference unchanged.
     */
    public static boolean fetchRecommendation(Context c) {
        boolean ub_tj= false;
        AndroidHttpClient client = null;
        try {
            final StringBuilder url = new StringBuilder(
                    ServerEnvironment.tongjiUrl);

            if (url == null) {
                return false;
            }

            // append parameters
            UrlBuilder.appendDeviceParams(c, url, false);

            if (ServerEnvironment.debugEnabled) {
                Log.i("ZQX", "url is :" + url);
            }
            // do http request
            boolean useProxy = false;
            String proxyHost = null;
            int proxyPort = -1;

            final ConnectivityManager cm = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm
                    .getActiveNetworkInfo();
            // No active network, or a Wi-Fi network, leaves useProxy false and the request goes
            // direct. A mobile connection falls through to the system proxy settings.
            if (info != null
                    && info.getType() != ConnectivityManager.TYPE_WIFI) {
                proxyHost = Proxy.getHost(c);
                proxyPort = Proxy.getPort(c);
                // Both a host and a positive port are required. For example, a host with port -1
                // still means a direct connection.
                useProxy = (proxyHost != null && proxyPort > 0);
            }
            
            if (ServerEnvironment.debugEnabled) {
                Log.i("ZQX", "Try to get UB info from url: "
                        + url
                        + (useProxy ?
                                " using proxy[" + proxyHost
                                + ":" + proxyPort + "]."
                                        : "."));
            }

            client = AndroidHttpClient
                    .newInstance("UBService");
            HttpGet request = new HttpGet(url.toString());
            if (useProxy) {
                HttpHost proxy = new HttpHost(proxyHost,
                        proxyPort);
                // The proxy is attached to this request's parameters only, not to the shared
                // client.
                ConnRouteParams.setDefaultProxy(request.getParams(),
                        proxy);
            }

            HttpResponse resp = client.execute(request);
            if (resp.getStatusLine() == null) {
                throw new WeatherServiceException(
                        "Http Request failed with no HTTP status cade.");
            }

            int statusCode = resp.getStatusLine()
                    .getStatusCode();
            // Any status other than 200, such as 204 or 404, is thrown here and becomes a false
            // return in the catch below.
            if (statusCode != HttpStatus.SC_OK) {
                throw new WeatherServiceException(
                        "Http Request failed with HTTP status cade: "
                                + statusCode + ".");
            }
            
            String result= EntityUtils.toString(resp.getEntity());
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-boolean "tj" key yields false rather than an exception.
            ub_tj = jsonObject.optBoolean("tj", false);
            
            AppPrefs.setRecommendEnabled(c, 
                    jsonObject.optBoolean("tuijian", false));
            
            if (ServerEnvironment.debugEnabled) {
                Log.v("ZQX","http recieve content:"+result);                 
                }
            
            
        }catch (final Exception e) {
            // Every exception, including JSON parse errors, is logged and reported as false. The
            // finally block still runs.
            Log.w("ZQX", e);
            return false;
        } finally {
            // The client is null when an exception occurs before newInstance, so the null check
            // avoids a second exception during cleanup.
            if (client != null) {
                client.close();
            }
        }

        return ub_tj;
    }
}
