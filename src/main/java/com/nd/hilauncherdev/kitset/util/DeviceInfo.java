package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.os.Build;

/**
 * Device and network facts under the names other modules use.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getImei(Context context) {
        return BuildUtils.getImei(context);
    }

    public static String getVersionName(Context context, String packageName) {
        return BuildUtils.getVersionName(context, packageName);
    }

    public static String getCurrentVersionName(Context context) {
        return BuildUtils.getVersionName(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return BuildUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return BuildUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiEnable(Context context) {
        return BuildUtils.isWifiConnected(context);
    }

    public static boolean isSdCardAvailable(Context context) {
        return BuildUtils.isSdCardAvailable();
    }

    public static String getPhoneModel() {
        return BuildUtils.getModel();
    }

    public static String getModel() {
        return BuildUtils.getModel();
    }

    /** "manufacturer model" as the user knows the phone. */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Model, release and SDK level for statistics. */
    public static String getDeviceDescription() {
        return Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }
}
