package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The apps that the cleaner never ends: the launcher itself and those the user kept (the "clean_white_list" preferences). */
public final class CleanWhiteList {

    private final Context context;
    private final SharedPreferences prefs;

    private CleanWhiteList(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("clean_white_list", Context.MODE_PRIVATE);
    }

    public static CleanWhiteList getInstance(Context context) {
        return new CleanWhiteList(context);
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
