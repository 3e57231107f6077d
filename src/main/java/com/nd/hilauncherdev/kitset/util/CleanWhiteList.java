package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The apps the user keeps out of cleans, by package (kept in preferences). */
public class CleanWhiteList {

    private static CleanWhiteList instance;

    private final SharedPreferences prefs;

    private CleanWhiteList(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("clean_white_list", Context.MODE_PRIVATE);
    }

    public static synchronized CleanWhiteList getInstance(Context context) {
        if (instance == null) {
            instance = new CleanWhiteList(context);
        }
        return instance;
    }

    /** Package to the time it was kept. */
    public Map getWhiteList() {
        return new HashMap<String, Object>(prefs.getAll());
    }
}
