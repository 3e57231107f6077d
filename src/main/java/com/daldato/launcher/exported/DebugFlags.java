package com.daldato.launcher.exported;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The launcher's current theme: the package whose theme is on ("current_theme_pkg", kept in preferences). */
public class DebugFlags {

    private static final String PREFS = "style_theme";

    public static String currentTheme = LauncherConfig.getContext() == null ? null
            : LauncherConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("current_theme_pkg", null);

    public static void setCurrentTheme(Context context, String packageName) {
        currentTheme = packageName;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("current_theme_pkg", packageName).commit();
    }
}
