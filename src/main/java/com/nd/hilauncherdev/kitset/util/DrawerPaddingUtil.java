package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** The status bar over full-screen launcher screens. */
public final class DrawerPaddingUtil {

    private DrawerPaddingUtil() {
    }

    /** Lets the screen draw under a translucent status bar (from Android 4.4 on). */
    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Shows or hides the status bar over the activity. */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
