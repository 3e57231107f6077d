package com.baidu.dx.personalize.theme.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A theme on the device with its pictures: the "name.theme" files of its theme folder, or the
 * res/drawable files of a theme installed under LauncherPaths.THEMES_DIR. The default
 * theme ("0") has none of its own; its wallpaper is the launcher's.
 */
public class LocalThemeInfo {

    private final Context context;
    private final String packageName;
    private final String displayName;
    private final String displayNameCn;
    private final Resources resources = new Resources();

    public LocalThemeInfo(Context context, String packageName, String displayName, String displayNameCn) {
        this.context = context;
        this.packageName = packageName;
        this.displayName = displayName;
        this.displayNameCn = displayNameCn;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameCn() {
        return displayNameCn;
    }

    public Resources getThemeResources() {
        return resources;
    }

    /** PNG bytes of the theme's picture of that name (an icon mask), or null when it has none. */
    public byte[] getMaskBytes(String name) {
        Drawable drawable = resources.getDrawable(name);
        return drawable == null ? null : BitmapUtils.toBytes(BitmapUtils.drawableToBitmap(drawable));
    }

    /** The theme's folder name: its package without the "#PANDORA" mark. */
    private String folderName() {
        return ThemeFileManager.isPandoraPackage(packageName)
                ? packageName.substring(0, packageName.length() - "#PANDORA".length()) : packageName;
    }

    /** The theme's pictures. */
    public class Resources {

        Drawable getDrawable(String name) {
            if (ThemeConfig.DEFAULT_THEME_ID.equals(packageName)) {
                return null;
            }
            return ThemeFileManager.loadIconDrawable(folderName(), name);
        }

        /** The wallpaper file of the theme, the launcher's own for the default theme; null without one. */
        public InputStream getWallpaperStream() {
            if (ThemeConfig.DEFAULT_THEME_ID.equals(packageName)) {
                return context.getResources().openRawResource(R.drawable.wallpaper);
            }
            String pkg = folderName();
            File file = new File(ThemeFileManager.getThemeFileInFolder(pkg, "wallpaper"));
            if (!file.exists()) {
                file = new File(ThemeFileManager.getThemeFilePathInFolder(pkg, "wallpaper"));
            }
            if (!file.exists()) {
                file = new File(ThemeFileManager.getInstalledThemeFile(pkg, "wallpaper"));
            }
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                return null;
            }
        }

        /** The theme's icon for an app key ("package|activity"), or null when it draws none. */
        public Drawable getIconDrawable(String key, boolean scaled) {
            return getDrawable(ThemeComponentProvider.toDrawableName(key));
        }
    }
}
