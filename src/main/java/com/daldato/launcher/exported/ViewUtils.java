package com.daldato.launcher.exported;

import android.view.View;

/** Helpers for the launcher's views. */
public class ViewUtils {

    /** A kept drawing cache may be handed out again while the view is shown; a hidden view drops it. */
    public static boolean canReuseDrawingCache(View view) {
        return view.isShown();
    }
}
