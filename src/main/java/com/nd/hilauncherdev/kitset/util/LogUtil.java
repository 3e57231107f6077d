package com.nd.hilauncherdev.kitset.util;

import android.util.Log;

/** Debug log of the launcher's start-up steps. */
public final class LogUtil {

    private static final String TAG = "DXHome";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
