package com.daldato.launcher.exported;

import android.view.View;

/** Helpers for the launcher's views. */
public class ViewUtils {

    /** A kept drawing cache still shows the view when the view has not been invalidated since. */
    public static boolean canReuseDrawingCache(View view) {
        return !view.isDirty() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
