package com.daldato.launcher2.webapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads a web app from the JSON detail a page or the store sends, and writes it back for keeping. */
public class WebAppParser {

    /** The app the detail describes, or null when it is no JSON object or names no id and url. */
    public static WebApp parse(String detail) {
        if (detail == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(detail);
            WebApp app = new WebApp();
            app.id = json.optString("id", null);
            app.url = json.optString("url", null);
            if (app.id == null || app.url == null) {
                return null;
            }
            app.name = json.optString("name", app.url);
            app.startUrl = json.optString("start_url", null);
            app.iconUrl = json.optString("icon_url", null);
            app.fullscreen = json.optBoolean("fullscreen", false);
            app.orientation = json.optInt("orientation", 0);
            app.cacheMode = json.optString("cache_mode", "NORMAL");
            JSONArray permissions = json.optJSONArray("permissions");
            if (permissions != null) {
                app.permissions = new ArrayList<String>();
                for (int i = 0; i < permissions.length(); i++) {
                    app.permissions.add(permissions.getString(i));
                }
            }
            return app;
        } catch (JSONException e) {
            return null;
        }
    }

    static String toJson(WebApp app) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", app.id);
            json.put("url", app.url);
            json.put("name", app.name);
            json.put("start_url", app.startUrl);
            json.put("icon_url", app.iconUrl);
            json.put("fullscreen", app.fullscreen);
            json.put("orientation", app.orientation);
            json.put("cache_mode", app.cacheMode);
            if (app.permissions != null) {
                json.put("permissions", new JSONArray(app.permissions));
            }
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return json.toString();
    }
}
