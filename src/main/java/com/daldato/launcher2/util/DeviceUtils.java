package com.daldato.launcher2.util;

import android.content.Context;

/**
 * The screen's size and density.
 */
public class DeviceUtils {

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's logical density (1.0 at 160 dpi). */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
