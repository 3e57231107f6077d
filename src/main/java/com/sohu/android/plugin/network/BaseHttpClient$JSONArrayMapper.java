/*
 * Reads the whole body as UTF-8 text through getStringFromCon and parses it as a JSON array.
 * Malformed text raises JSONException, which REQUEST passes to the error callback.
 */
package com.sohu.android.plugin.network;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseHttpClient$JSONArrayMapper extends BaseHttpClient$HttpResponseMapper {

    public JSONArray mapEntity(HttpURLConnection conn) throws IOException,
            JSONException {
        String responseText = BaseHttpClient.getStringFromCon(conn);
        JSONArray ja = new JSONArray(responseText);
        return ja;
    }
}
