package com.daldato.launcher.exported;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network's state. */
public class NetworkUtils {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** The connected network's type name ("WIFI", "MOBILE", ...), "none" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }
}
