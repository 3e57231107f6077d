package com.daldato.launcher2.webapp;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches what a web app needs before it is installed: its icon from the icon address. */
public class WebAppLoader {
    private static WebAppLoader instance;

    public static synchronized WebAppLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WebAppLoader();
        }
        return instance;
    }

    /** Sets the app's icon from its icon address when it has none; no icon when the fetch fails. */
    public void loadIcon(WebApp app) {
        if (app.icon != null || app.iconUrl == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(app.iconUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                app.icon = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            app.icon = null;
        }
    }
}
