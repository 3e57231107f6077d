package com.daldato.launcher.exported;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.NetworkUtils;

/** The hot-page app's file and network facts, from its context. */
public class FileHelper {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The network the device is on, as the stats name it. */
    public static String getNetworkType() {
        return NetworkUtils.getNetworkTypeName();
    }
}
