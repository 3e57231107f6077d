package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.nd.hilauncherdev.launcher.support.BaseCellFinder;

/**
 * Screen size, density and dip conversions. The context-free methods read the system's display
 * metrics.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return metrics(context);
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    /** dip to pixels, rounded. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * metrics(context).density + 0.5f);
    }

    public static float dipToPxFloat(Context context, float dip) {
        return dip * metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics dm = getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    /** The status bar's height from the system dimension, 0 when it has none. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Screens under 480x800 pixels. */
    public static boolean isSmallScreen() {
        DisplayMetrics dm = getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) < 480 || Math.max(dm.widthPixels, dm.heightPixels) < 800;
    }

    /** Icons are drawn small on screens of low density. */
    public static boolean isSmallIconMode() {
        return getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH;
    }

    /** The home screen's grid has a fifth column (the 5x5 layout of the screen settings). */
    public static boolean isWideLayout() {
        return BaseCellFinder.getColumnCount() > 4;
    }

    /** Wider than 16:9 in portrait terms: height over width below 1.6. */
    public static boolean isWideScreen() {
        DisplayMetrics dm = getDisplayMetrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        return w > 0 && (float) h / w < 1.6f;
    }

    /** Large and extra-large screen layouts. */
    public static boolean isTablet() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 1080 pixels wide and more. */
    public static boolean isLargeDisplay() {
        DisplayMetrics dm = getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) >= 1080;
    }

    /** The new (icon) layout of the top menu, used from 720 pixels wide. */
    public static boolean isNewLayoutEnabled() {
        DisplayMetrics dm = getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) >= 720;
    }

    /** Text labels fit under the top menu's icons on screens that are not small. */
    public static boolean isTextLayoutEnabled() {
        return !isSmallScreen();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }
}
