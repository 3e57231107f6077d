package com.daldato.launcher2.util;

import android.view.Window;

import com.daldato.launcher2.Launcher;

/**
 * Frees memory when the system runs low: the home screen's drawing caches are dropped, then a
 * collection is requested.
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clearCache() {
        Launcher launcher = Launcher.instance;
        if (launcher != null) {
            Window window = launcher.getWindow();
            if (window != null) {
                LauncherUtils.destroyDrawingCacheRecursive(window.peekDecorView());
            }
        }
        System.gc();
    }
}
