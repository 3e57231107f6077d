package com.daldato.launcher.exported;

import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Where the launcher's theme comes from. */
public class PathHelper {

    /** Goes back to the launcher's built-in theme (its own package), as when the theme's app is gone. */
    public static void resetTheme() {
        Context context = LauncherConfig.getContext();
        DebugFlags.setCurrentTheme(context, context.getPackageName());
    }

    /** Reads the current theme again from where it is kept. */
    public static void refresh() {
        Context context = LauncherConfig.getContext();
        DebugFlags.currentTheme = context.getSharedPreferences("style_theme", Context.MODE_PRIVATE).getString("current_theme_pkg", null);
    }

        /** The current theme's drawable of that name, else the launcher's own; null when neither has it. */
    public static Drawable getDrawable(Context context, String name) {
        String theme = DebugFlags.currentTheme;
        if (theme != null && !theme.equals(context.getPackageName())) {
            try {
                Context themeContext = context.createPackageContext(theme, Context.CONTEXT_IGNORE_SECURITY);
                int id = themeContext.getResources().getIdentifier(name, "drawable", theme);
                if (id != 0) {
                    return themeContext.getResources().getDrawable(id);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // the theme's app is gone: the launcher's own drawable
            }
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /** The theme the launcher puts in place on its first start: the one its build names (the "default_theme" string), else none. */
    public static String getDefaultTheme(Context context) {
        int id = context.getResources().getIdentifier("default_theme", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** Whether the theme can be used: the launcher itself or an installed package. */
    public static boolean isValidTheme(Context context, String theme) {
        return context.getPackageName().equals(theme) || PackageUtils.isInstalled(context, theme);
    }
}
