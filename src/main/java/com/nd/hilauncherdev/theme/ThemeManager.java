package com.nd.hilauncherdev.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.provider.ThemeComponentProvider;
import com.nd.hilauncherdev.theme.module.ModuleItem;

import java.util.List;

/**
 * The launcher's current theme.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeInitializer initializer;
    private String currentThemeId;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the initializer and lets it set the starting theme. */
    public void setInitializer(ThemeInitializer initializer) {
        this.initializer = initializer;
        initializer.initialize(this);
    }

    public ThemeInitializer getInitializer() {
        return initializer;
    }

    public String getCurrentThemeId() {
        return currentThemeId;
    }

    public void setCurrentThemeId(String themeId) {
        currentThemeId = themeId;
    }

    /**
     * Applies the modules: each module id takes the theme key it names. With a theme id, that theme
     * becomes the current one. The modules stay applied across restarts ("theme_modules" preferences).
     */
    public void applyModules(Context context, List<ModuleItem> modules, String themeId, boolean fromTheme) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MODULE_PREFS, Context.MODE_PRIVATE).edit();
        for (ModuleItem item : modules) {
            editor.putString(item.getModuleId(), item.getModuleKey());
        }
        editor.commit();
        if (fromTheme && themeId != null) {
            setCurrentThemeId(themeId);
        }
    }

    /** The applied theme's own icon of the component key; null with the default theme. */
    public Drawable getIconDrawable(String componentKey) {
        Context context = LauncherConfig.getContext();
        if (componentKey == null || context == null || ThemeConfig.getInstance(context).isDefaultTheme()) {
            return null;
        }
        return ThemeResources.getInstance().getDrawable(ThemeComponentProvider.toDrawableName(componentKey));
    }

    private static final String MODULE_PREFS = "theme_modules";
}
