package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * Network state and device parameters for requests; the context-free forms use the application
 * context.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        Context context = LauncherInitializer.getContext();
        return context != null && BuildUtils.isNetworkAvailable(context);
    }

    public static String getNetworkTypeName() {
        Context context = LauncherInitializer.getContext();
        return context == null ? "none" : BuildUtils.getNetworkType(context);
    }
}
