package com.daldato.launcher.exported;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Where the launcher's theme comes from. */
public class PathHelper {

    /** Goes back to the launcher's built-in theme (its own package), as when the theme's app is gone. */
    public static void resetTheme() {
        Context context = LauncherConfig.getContext();
        DebugFlags.setCurrentTheme(context, context.getPackageName());
    }
}
