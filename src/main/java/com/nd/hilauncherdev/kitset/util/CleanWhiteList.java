package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The apps that the cleaner never ends: the launcher itself and those the user kept. */
public final class CleanWhiteList {

    private static CleanWhiteList instance;

    private final Context context;
    private final SharedPreferences prefs;

    private CleanWhiteList(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("clean_white_list", Context.MODE_PRIVATE);
    }

    public static synchronized CleanWhiteList getInstance(Context context) {
        if (instance == null) {
            instance = new CleanWhiteList(context);
        }
        return instance;
    }

    /** Package name to true for every kept app. */
    public Map getWhiteList() {
        Map map = new HashMap(prefs.getAll());
        map.put(context.getPackageName(), Boolean.TRUE);
        return map;
    }

    /** Keeps the app out of every clean. */
    public void add(String packageName) {
        prefs.edit().putBoolean(packageName, true).commit();
    }
}
