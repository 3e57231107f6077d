package com.daldato.launcher2.webapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/** Keeps the ids of the installed web apps in the launcher's web-app preferences. */
public class WebAppManager {
    private static WebAppManager instance;
    private final SharedPreferences prefs;

    private WebAppManager(Context context) {
        prefs = context.getSharedPreferences("webapps", Context.MODE_PRIVATE);
    }

    public static synchronized WebAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebAppManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The ids of the installed web apps. */
    public ArrayList getWebApps() {
        return new ArrayList(prefs.getAll().keySet());
    }
}
