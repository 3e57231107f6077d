package com.daldato.launcher.exported;

import android.util.Log;

/** The launcher's usage events, each under a category with its event code. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void report(String category, String code, String label) {
        Log.i(TAG, category + " " + code + " " + label);
    }

    public static void report(String code) {
        Log.i(TAG, code);
    }

    public static void report(String category, String code) {
        Log.i(TAG, category + " " + code);
    }

    /** An event with its content, counted count times. */
    public static void report(String category, String code, int count) {
        Log.i(TAG, category + " " + code + " " + count);
    }

    /** A recommended app was shown at the position. */
    public static void preload(WidgetModel model, int position) {
        Log.i(TAG, "preload " + (model.component == null ? null : model.component.flattenToShortString()) + " " + position);
    }
}
