package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/** The look shared by the launcher's own screens. */
public class ActivityStyleUtil {

    /** Dark status bar above the screen's own title bar. */
    public static void applyStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
    }
}
