package com.daldato.launcher2.stat;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts user events: an event code and what it touched (104 "wifi" is a tap on the Wi-Fi tile).
 */
public class StatLogger {
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static synchronized void logEvent(int event, String label) {
        String key = event + "|" + label;
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        Log.d("StatLogger", key);
    }

    public static void reportEvent(int event, String label) {
        logEvent(event, label);
    }

    public static synchronized int getCount(int event, String label) {
        Integer n = counts.get(event + "|" + label);
        return n == null ? 0 : n;
    }
}
