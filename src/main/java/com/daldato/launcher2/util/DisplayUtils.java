package com.daldato.launcher2.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /** The screen's density in dots per inch (160 is mdpi). */
    public static float getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** A tablet: the screen's shorter side is at least 600dp. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // The classic wallpaper overview lists the config wallpapers on hdpi screens.
    /** Whether the screen is hdpi (240 dpi). */
    public static boolean isHdpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi == android.util.DisplayMetrics.DENSITY_HIGH;
    }
}
