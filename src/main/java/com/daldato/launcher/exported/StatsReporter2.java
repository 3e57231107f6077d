package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;

/** The current theme's pictures that the home screen's indicator shows. */
public class StatsReporter2 {

    private static final StatsReporter2 INSTANCE = new StatsReporter2();

    public static StatsReporter2 getInstance() {
        return INSTANCE;
    }

    /** The theme's dot for the page shown (or for the others); null when the theme has none. */
    public Drawable getIndicatorDrawable(boolean current) {
        ThemeLoadResult theme = DataLoadingHelper.getTheme();
        return theme == null ? null : theme.getDrawable(current ? "screen_indicator_current" : "screen_indicator_other");
    }

    /** The process's start is reported. */
    public static void report() {
        StatsReporter.report("process", "report");
    }
}
