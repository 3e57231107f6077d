/*
 * Finds a package's icon file in the current theme's directory, and falls back to
 * DownloadSourceFinder when the theme has no icon for it.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

public class AppIconHelper {
    
    private static AppIconHelper instance = null;
    
    /**
     * The path is THEMES_DIR, then the theme id with spaces made underscores, then "/app/" and the
     * package name. For example, theme "my theme" and package "pkg" give THEMES_DIR +
     * "my_theme/app/pkg". An empty name or a missing file gives null.
     */
    public static String getAppIconPath(String packageName) {
        String iconPath = null;
        if (!StringUtil.isEmpty((CharSequence)packageName)) {
            iconPath = LauncherPaths.THEMES_DIR + ThemeConfig.getInstance(ThemeDataManager.getContext()).getCurrentThemeId().replace(" ", "_") + "/app/" + packageName;
            if (!FileUtil.exists(iconPath)) {
                iconPath = null;
            }
        }
        return iconPath;
    }
    
    public static Bitmap decodeAppIcon(String packageName) {
        String filePath = getAppIconPath(packageName);
        Bitmap icon = null;
        // decodeFile gives null for an undecodable file, so a null result covers both a missing
        // icon and a bad one.
        if (filePath != null) {
            icon = BitmapFactory.decodeFile(filePath);
        }
        
        return icon;
    }
    
    public static Bitmap loadAppIcon(Context context, String packageName) {
        Bitmap icon = null;
        
        icon = decodeAppIcon(packageName);
        if (icon == null) {
            icon = DownloadSourceFinder.loadIcon(context, packageName);
        }
        
        return icon;
    }
}
