package com.daldato.launcher.exported;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The quick search's words: what the user searched (newest first, ten at most) and the hot words kept. */
public class SearchManager {

    private static final String PREFS = "baidu_quick_search";
    private static final int MAX_HISTORY = 10;
    private static final String SEPARATOR = "\n";

    private static SearchManager instance;

    public static synchronized SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return LauncherConfig.getContext().getSharedPreferences(PREFS, 0);
    }

    private static List<String> read(String key) {
        String value = prefs().getString(key, "");
        return value.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(SEPARATOR)));
    }

    public List<String> getHistory() {
        return read("history");
    }

    /** The hot words last kept; empty before any. */
    public List<String> getHotList() {
        return read("hot_words");
    }

    /** Puts the word first in the history, once. */
    public void addHistory(String word) {
        List<String> history = getHistory();
        history.remove(word);
        history.add(0, word.replace(SEPARATOR, " "));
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
        prefs().edit().putString("history", value.toString()).commit();
    }
}
