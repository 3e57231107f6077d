package com.daldato.launcher.exported;

import android.view.View;

/** Helpers for the launcher's views. */
public class ViewUtils {

    /** A kept drawing cache may be handed out again while the view is shown; a hidden view drops it. */
    public static boolean canReuseDrawingCache(View view) {
        return view.isShown();
    }

    /** Whether the view (and, for a group, its children) draws from a drawing cache. */
    public static void configureView(View view, boolean drawingCache) {
        view.setDrawingCacheEnabled(drawingCache);
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).setAlwaysDrawnWithCacheEnabled(drawingCache);
        }
    }
}
