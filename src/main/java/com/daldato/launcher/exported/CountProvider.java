package com.daldato.launcher.exported;

import android.content.Context;
import android.content.SharedPreferences;

/** How many installed apps have an update, as last found. */
public class CountProvider {

    private static CountProvider instance;

    private final SharedPreferences prefs;

    private CountProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("style_update_apps", Context.MODE_PRIVATE);
    }

    public static synchronized CountProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CountProvider(context);
        }
        return instance;
    }

    public int getCount() {
        return prefs.getInt("update_count", 0);
    }
}
