// Stand-in for the Sohu plug-in framework's network helper (closed SDK).
package com.sohu.android.plugin.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /** 0: no network, 1: WiFi, 2: cellular or other. */
    public static int getNetWorkType(ConnectivityManager cm) {
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
