package com.nd.hilauncherdev.theme;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

/**
 * Questions about the launcher's applied theme.
 */
public class ThemeUtils {

    /** True when the applied theme is the built-in default one. */
    public static boolean isDefaultTheme() {
        return ThemeConfig.getInstance(LauncherPaths.getAppContext()).isDefaultTheme();
    }

    /** A theme is active when one other than the default theme is applied. */
    public static boolean isActive() {
        return !isDefaultTheme();
    }
}
