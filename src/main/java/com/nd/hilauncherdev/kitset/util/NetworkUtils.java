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

    public static boolean isNetworkAvailable(Context context) {
        return BuildUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable() {
        Context context = LauncherInitializer.getContext();
        return context != null && BuildUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        return BuildUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiEnabled(Context context) {
        return BuildUtils.isWifiConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return BuildUtils.isWifiConnected(context);
    }

    public static String getNetworkType(Context context) {
        return BuildUtils.getNetworkType(context);
    }

    public static String getNetworkTypeName() {
        Context context = LauncherInitializer.getContext();
        return context == null ? "none" : BuildUtils.getNetworkType(context);
    }

    public static String getImei(Context context) {
        return BuildUtils.getImei(context);
    }

    public static String getImsi(Context context) {
        return BuildUtils.getImsi(context);
    }

    public static String getVersionName(Context context, String packageName) {
        return BuildUtils.getVersionName(context, packageName);
    }

    public static String getFirmwareVersion() {
        return BuildUtils.getFirmwareVersion();
    }

    public static String getOsVersion() {
        return BuildUtils.getOsVersion();
    }
}
