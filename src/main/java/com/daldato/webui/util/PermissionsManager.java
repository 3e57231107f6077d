package com.daldato.webui.util;

import android.content.Context;

/**
 * Where the web pages' permissions are kept: the file that the hosting screen names when it starts
 * (the preloaded one, or a file in the app's private folder).
 */
public class PermissionsManager {

    private static Context appContext;
    private static String permissionsPath;

    public static synchronized void init(Context context, String path) {
        appContext = context.getApplicationContext();
        permissionsPath = path;
    }
}
