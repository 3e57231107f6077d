package com.daldato.launcher.exported;

import android.content.Context;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** The theme screens' own settings, kept with the current theme ("style_theme"). */
public class ThemePrefs {

    private static final String PREFS = "style_theme";

    /** The recommended-themes screen has been shown. */
    public static void setRecommendShown(boolean shown) {
        LauncherConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("theme_recommend_shown", shown).commit();
    }
}
