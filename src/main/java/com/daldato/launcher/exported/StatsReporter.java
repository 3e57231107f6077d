package com.daldato.launcher.exported;

import android.util.Log;

/** The launcher's usage events, each under a category with its event code. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void report(String category, String code) {
        Log.i(TAG, category + " " + code);
    }

    /** An event with its content, counted count times. */
    public static void report(String category, String code, int count) {
        Log.i(TAG, category + " " + code + " " + count);
    }

    /** A screen was opened. */
    public static void report() {
        Log.i(TAG, "open");
    }

    /** A session of the hot-page app starts. */
    public static void start() {
        Log.i(TAG, "start");
    }

    /** Events as the pages send them: a JSON array of objects ("k" the event). */
    public static void report(String events) {
        Log.i(TAG, events);
    }
}
