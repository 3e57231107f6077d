package com.daldato.launcher2.preference;

import android.content.Context;

/**
 * Holds only a context; retryCount is static and shared by all instances.
 */
public class ThemeSettings {
    private Context mContext;
    private static int retryCount = 3;

    /** The current theme's cached resources and icons; dropped when another theme is taken. */
    public static java.util.Map themeCache;
    public static java.util.Map themeIconCache;

    public ThemeSettings(Context context) {
        mContext = context;
    }

}
