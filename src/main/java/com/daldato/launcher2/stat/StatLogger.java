package com.daldato.launcher2.stat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts user events: an event code and what it touched (104 "wifi" is a tap on the Wi-Fi tile).
 */
public class StatLogger {
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    /** Whether callers count their events at all. */
    public static boolean enabled = true;

    /** The scroll phase and frame count of the page scroll being counted (drawer and workspace). */
    public static int pageState;
    public static int scrollCounter;

    public static synchronized void logEvent(int event, String label) {
        String key = event + "|" + label;
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        Log.d("StatLogger", key);
    }

    /** Draws every counted event as "event|label n", one line each, from the top-left corner. */
    public static synchronized void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(14);
        float y = paint.getTextSize();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            canvas.drawText(e.getKey() + " " + e.getValue(), 4, y, paint);
            y += paint.getTextSize() + 2;
        }
    }

    public static synchronized int getCount(int event, String label) {
        Integer n = counts.get(event + "|" + label);
        return n == null ? 0 : n;
    }
}
