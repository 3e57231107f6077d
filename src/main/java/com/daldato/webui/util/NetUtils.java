package com.daldato.webui.util;

import android.content.Context;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;

import java.io.File;

public class NetUtils {

    /** Whether the application context has an active network. */
    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    /** The folder on external storage for the web views' cache, or null when there is none. */
    public static File getCacheLocation(Context context) {
        return context.getExternalCacheDir();
    }
}
