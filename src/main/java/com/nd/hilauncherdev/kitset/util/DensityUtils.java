package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

/**
 * Screen size and dip conversion under the names other modules use.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return DisplayUtils.dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return DisplayUtils.dipToPx(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static int[] getScreenSize() {
        return DisplayUtils.getScreenSize();
    }
}
