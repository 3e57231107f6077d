package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The words searched from the navigation screen's search boxes, newest first (at most 20, each once). */
public final class NavigationHelper {

    private static final String PREFS = "navigation_search_history";
    private static final String KEY = "history";
    private static final String SEPARATOR = "\n";
    static final int MAX_HISTORY = 20;

    private NavigationHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> getSearchHistory(Context context) {
        String value = prefs(context).getString(KEY, "");
        return value.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(SEPARATOR)));
    }

    /** Puts the word first; a blank word is not kept. */
    public static void addSearchHistory(Context context, String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        word = word.trim().replace(SEPARATOR, " ");
        List<String> history = getSearchHistory(context);
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        StringBuilder value = new StringBuilder();
        for (String item : history) {
            if (value.length() > 0) {
                value.append(SEPARATOR);
            }
            value.append(item);
        }
        prefs(context).edit().putString(KEY, value.toString()).commit();
    }

    public static void clearSearchHistory(Context context) {
        prefs(context).edit().remove(KEY).commit();
    }
}
