package com.daldato.launcher.exported;

import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Loads what the launcher's views draw from: the current theme's pictures, again when the theme changed. */
public class DataLoadingHelper {

    private static String loadedTheme;
    private static ThemeLoadResult theme;

    /** The launcher's built-in theme (its own package) has no theme pictures: the views use their resources. */
    public static synchronized void ensureLoaded() {
        String current = DebugFlags.currentTheme;
        if (current == null ? loadedTheme == null : current.equals(loadedTheme)) {
            return;
        }
        loadedTheme = current;
        theme = current == null || com.daldato.launcher.exported.LauncherConfig.PACKAGE_NAME.equals(current) ? null
                : ThemeLoader.load(LauncherConfig.getContext(), current, false, false);
    }

    /** Whether the current theme has been loaded. */
    public static synchronized boolean isReady() {
        String current = DebugFlags.currentTheme;
        return current == null ? loadedTheme == null : current.equals(loadedTheme);
    }

    /** The current theme's pictures, or null for the built-in theme. */
    public static synchronized ThemeLoadResult getTheme() {
        ensureLoaded();
        return theme;
    }

    public static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /** Work that touches views must run on the main thread. */
    public static void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("not on the main thread");
        }
    }
}
