package com.daldato.stat.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Log switches and the device checks of the stat package. */
public final class StatConfig {
    /** Shortens the clean-up interval of the event database to a minute. */
    public static final boolean DEBUG = false;

    public static final boolean DEBUG_ENABLED = false;
    public static final boolean INFO_ENABLED = false;
    public static final boolean ERROR_ENABLED = true;

    public static final boolean LOGD = DEBUG_ENABLED;
    public static final boolean LOGI = INFO_ENABLED;
    public static final boolean LOGE = ERROR_ENABLED;

    public static final boolean logDebug = DEBUG_ENABLED;
    public static final boolean logError = ERROR_ENABLED;

    private StatConfig() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Offline events go at once over Wi-Fi. */
    public static boolean canReportImmediately(Context context) {
        return isWifiAvailable(context);
    }

    /** Inside a report window any connection will do. */
    public static boolean canReportInRange(Context context) {
        return isNetworkAvailable(context);
    }

    /** Traffic is reported only by an app that may read the network state. */
    public static boolean isAppReportable(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getSystemProperty(String key) {
        return SystemProperties.get(key);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
