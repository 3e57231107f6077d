package com.nd.hilauncherdev.launcher.core;

import android.content.Context;

import com.nd.hilauncherdev.launcher.model.config.LauncherConfig;

/**
 * Holds the application context and the launcher config for code that has no context of its own.
 */
public final class LauncherInitializer {

    private static Context context;
    private static LauncherConfig config;

    private LauncherInitializer() {
    }

    public static void init(Context ctx, LauncherConfig launcherConfig) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = launcherConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static LauncherConfig getConfig() {
        return config;
    }
}
