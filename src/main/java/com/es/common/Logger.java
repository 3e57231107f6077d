package com.es.common;

import android.util.Log;

/**
 * Debug log of the exchange SDK.
 */
public class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
