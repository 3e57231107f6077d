package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

/**
 * Network and storage checks under the names other modules use.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return BuildUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return BuildUtils.isWifiConnected(context);
    }

    public static boolean isWifi(Context context) {
        return BuildUtils.isWifiConnected(context);
    }

    public static boolean isSdCardExist() {
        return BuildUtils.isSdCardAvailable();
    }

    public static int getVersionCode(Context context) {
        return BuildUtils.getVersionCode(context);
    }
}
