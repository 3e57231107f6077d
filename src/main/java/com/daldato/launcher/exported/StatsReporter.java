package com.daldato.launcher.exported;

import android.util.Log;

/** The launcher's usage events, each under a category with its event code. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void report(String category, String code, String label) {
        Log.i(TAG, category + " " + code + " " + label);
    }

    /** One event; the pages send theirs as a JSON array of objects ("k" the event). */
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

    /** The container's name in a report ("desk" for the home screen, "folder" for a folder). */
    public static String containerLabel(String container) {
        if (ItemInfo.CONTAINER_DESKTOP.equals(container)) {
            return "desk";
        }
        if (container != null && container.matches("\\d+")) {
            return "folder";
        }
        return String.valueOf(container);
    }

    /** The item's place in a report: page-column-row. */
    public static String positionLabel(ItemInfo item) {
        return item.screen + "-" + item.cellX + "-" + item.cellY;
    }

    public static void report(String category, org.json.JSONObject values) {
        Log.i(TAG, category + " " + values);
    }

    /** A screen was opened. */
    public static void report() {
        Log.i(TAG, "open");
    }

    /** A session of the hot-page app starts. */
    public static void start() {
        Log.i(TAG, "start");
    }

    /** Sends what is kept (each report is logged as it comes: nothing waits). */
    public static void flush() {
    }

    /** An action of an item's quick-settings menu, with where the item stands. */
    public static void reportMenuAction(ItemInfo item, String action) {
        report("quicksettings", action, containerLabel(item.container));
    }

    private static android.content.Context statsContext;

    /** The process's reports start with this context. */
    public static void init(android.content.Context context) {
        statsContext = context;
    }

    /** The day's counts are reported. */
    public static void scheduleReport() {
        report("daily");
    }
}
