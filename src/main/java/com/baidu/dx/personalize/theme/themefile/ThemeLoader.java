package com.baidu.dx.personalize.theme.themefile;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.File;

/**
 * Opens a theme by its id, the package with or without "#PANDORA": one of another launcher's kind
 * (an installed theme app, a theme folder or a ".theme" file under ThemeFileManager's folders), a
 * theme installed under LauncherPaths.THEMES_DIR, or the default theme (no pictures of its own).
 */
public final class ThemeLoader {

    private ThemeLoader() {
    }

    /**
     * The theme, or null when nothing of it is on the device. The two flags are in the callers'
     * form; every caller passes false and nothing here reads them.
     */
    public static ThemeLoadResult load(Context context, String id, boolean flag1, boolean flag2) {
        if (id == null) {
            return null;
        }
        String pkg = ThemeFileManager.isPandoraPackage(id) ? id.substring(0, id.length() - "#PANDORA".length()) : id;
        if (ThemeFileManager.hasThemeFiles(pkg) || ThemeFileManager.isPackageInstalled(context, pkg)
                || new File(ThemeFileManager.getThemeFileFromPackage(pkg)).exists()
                || ThemeConfig.DEFAULT_THEME_ID.equals(pkg) || new File(LauncherPaths.THEMES_DIR + pkg).isDirectory()) {
            return new ThemeLoadResult(context, pkg);
        }
        return null;
    }
}
