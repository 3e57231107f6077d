package com.daldato.launcher2.preference;

import android.content.Context;

/**
 * Holds only a context; retryCount is static and shared by all instances.
 */
public class ThemeSettings {
    private Context mContext;
    private static int retryCount = 3;

    public ThemeSettings(Context context) {
        mContext = context;
    }

}
