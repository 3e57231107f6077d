package com.nd.hilauncherdev.theme.launch;

import android.content.Context;

import com.baidu.dx.personalize.theme.ThemeManager;

/**
 * A theme that the launcher was started to apply (the "from" extra of its launch intent). While one is
 * pending the launcher starts on the default theme.
 */
public final class ThemeLaunchHelper {

    private static ThemeLaunchHelper instance;

    private final Context context;
    private String pendingId;

    private ThemeLaunchHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ThemeLaunchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeLaunchHelper(context);
        }
        return instance;
    }

    /** Keeps the theme that the launch named; ThemeStartupHelper applies it once the launcher is ready. */
    public void applyFrom(String themeId) {
        pendingId = themeId;
    }

    /** Applies the pending theme, once. */
    public void applyPending() {
        if (isPending()) {
            String themeId = pendingId;
            pendingId = null;
            ThemeManager.applyThemeDefault(context, themeId, true, false, true);
        }
    }

    public boolean isPending() {
        return pendingId != null && pendingId.length() > 0;
    }
}
