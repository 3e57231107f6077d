/*
 * Hooks for doRequest. A non-null beforeRequest result skips the network, beforeConnect edits the
 * connection before connect, and mapEntity turns a 200 or 206 response into the result.
 */
package com.sohu.android.plugin.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public abstract class BaseHttpClient$HttpResponseMapper {

    public BaseHttpClient$HttpResponseMapper() {
    }

    public Object beforeRequest(URL url) {
        return null;
    }

    public void beforeConnect(HttpURLConnection connection) {
    }

    public abstract Object mapEntity(HttpURLConnection connection)
            throws IOException, JSONException;
}
