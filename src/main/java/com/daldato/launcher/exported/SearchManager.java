package com.daldato.launcher.exported;

import android.content.Context;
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
        return LauncherConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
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

    private final java.util.List<SearchStateListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<SearchStateListener>();
    private boolean justSearched;

    public void addListener(SearchStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SearchStateListener listener) {
        listeners.remove(listener);
    }

    /** Searches the web for the keyword (from: where it was picked), keeping a non-blank one in the history. */
    public void search(String keyword, String from) {
        if (keyword != null && keyword.trim().length() > 0) {
            addHistory(keyword.trim());
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_WEB_SEARCH)
                .putExtra(android.app.SearchManager.QUERY, keyword == null ? "" : keyword);
        StatsReporter.report("quick_search", from);
        try {
            AppContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.error("no web search: " + keyword);
        }
    }

    /** A search was just sent: the click that follows must not open the panel again. */
    public void setJustSearched(boolean justSearched) {
        this.justSearched = justSearched;
    }

    public boolean isJustSearched() {
        return justSearched;
    }
}
