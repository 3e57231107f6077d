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

    /** The screen's logical density (1 at 160 dpi). */
    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** Pixels for dp density-independent pixels, rounded. */
    public static int dpToPx(int dp) {
        return (int) (dp * density() + 0.5f);
    }

    /** Pixels for a text size of sp scaled pixels. */
    public static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A fling's velocity in dp per second, so that page snaps feel the same on every screen. */
    public static int scaleVelocity(int velocity) {
        return (int) (velocity / density());
    }

    /** The gap between two dock items, in pixels. */
    public static int itemSpacing() {
        return dpToPx(4);
    }

    /** The dock's padding at both ends together, in pixels. */
    public static int dockPadding() {
        return dpToPx(16);
    }
}
