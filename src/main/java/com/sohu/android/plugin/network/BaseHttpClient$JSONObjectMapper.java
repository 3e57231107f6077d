/*
 * Reads the whole body as UTF-8 text through getStringFromCon and parses it as a JSON object.
 * Malformed text raises JSONException, which REQUEST passes to the error callback.
 */
package com.sohu.android.plugin.network;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpClient$JSONObjectMapper extends BaseHttpClient$HttpResponseMapper {

    public JSONObject mapEntity(HttpURLConnection conn) throws IOException,
            JSONException {
        String responseText = BaseHttpClient.getStringFromCon(conn);
        JSONObject jo = new JSONObject(responseText);
        return jo;
    }

}
