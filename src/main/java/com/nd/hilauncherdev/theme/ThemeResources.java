package com.nd.hilauncherdev.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.File;

/**
 * The applied theme's pictures by name: the theme's own file (a theme under the themes folder), an
 * installed theme package's own drawable of that name, else the launcher's.
 */
public final class ThemeResources {

    private static final ThemeResources INSTANCE = new ThemeResources();

    private ThemeResources() {
    }

    public static ThemeResources getInstance() {
        return INSTANCE;
    }

    /** @return null when neither the theme nor the launcher has the picture */
    public Drawable getDrawable(String name) {
        Context context = LauncherConfig.getContext();
        if (context == null) {
            return null;
        }
        ThemeConfig config = ThemeConfig.getInstance(context);
        if (!config.isDefaultTheme()) {
            // A theme apk's id is its package name, optionally followed by "#<kind>".
            String pkg = config.getCurrentThemeId().split("#")[0];
            File own = new File(ThemeFileManager.getInstalledThemeFile(pkg, name));
            if (own.exists()) {
                return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(own.getPath()));
            }
            try {
                Context theme = context.createPackageContext(pkg, 0);
                int id = theme.getResources().getIdentifier(name, "drawable", pkg);
                if (id != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(theme.getResources(), id);
                    return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : theme.getResources().getDrawable(id);
                }
            } catch (Exception e) {
                // not an installed package: the launcher's picture is used
            }
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        // the caller owns the picture (the widgets recycle the one they replace): not the cached one
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : context.getResources().getDrawable(id);
    }
}
