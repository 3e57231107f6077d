package com.nd.hilauncherdev.kitset;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the taps on recommended apps, per folder type (101 tools, 102 games, 103 others) and
 * package, in the "recommend_statistics" preferences.
 */
public class RecommendStatistics {

    static final String PREFS = "recommend_statistics";

    public static void recordClick(Context context, String pkg, int type) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = type + ":" + pkg;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static int getClickCount(Context context, String pkg, int type) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(type + ":" + pkg, 0);
    }
}
