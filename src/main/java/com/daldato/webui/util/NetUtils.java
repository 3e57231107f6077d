package com.daldato.webui.util;

import com.nd.hilauncherdev.kitset.util.NetworkUtils;

public class NetUtils {

    /** Whether the application context has an active network. */
    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
