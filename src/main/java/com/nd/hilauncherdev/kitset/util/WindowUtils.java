package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.view.Window;

/** Window set-up of the launcher's own screens. */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** The screen draws its own title bar, so the window has none; call before setContentView. */
    public static void initWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
