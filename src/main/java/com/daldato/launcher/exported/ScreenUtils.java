package com.daldato.launcher.exported;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen size and density of the device. */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    /** sp to whole pixels, rounded, with the user's font scale. */
    public static int spToPx(float sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    /** Reads the display's size again into the metrics used here (after the window's flags changed). */
    public static void updateScreenMetrics() {
        android.view.WindowManager wm = (android.view.WindowManager) com.nd.hilauncherdev.launcher.config.LauncherConfig
                .getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics());
    }
}
