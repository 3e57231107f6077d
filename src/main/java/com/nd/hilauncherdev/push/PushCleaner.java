package com.nd.hilauncherdev.push;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Drops the push messages stored by earlier versions. */
public final class PushCleaner {

    static final String PREFS = "push_messages";

    private PushCleaner() {
    }

    public static void clear() {
        Context context = LauncherConfig.getContext();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}
