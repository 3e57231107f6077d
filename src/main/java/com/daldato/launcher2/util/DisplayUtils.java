package com.daldato.launcher2.util;

import android.content.Context;

public class DisplayUtils {

    /** The screen's density in dots per inch (160 is mdpi). */
    public static float getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
