package com.baidu.dx.personalize.theme.icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;

/** The pictures of a theme, by resource name: here those of an installed theme app's resources. */
public class ThemeDrawableSource {

    protected final Context context;
    protected final String packageName;

    public ThemeDrawableSource(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** The theme's drawable of that name (scaled down when large), or null when it has none. */
    public Drawable getDrawable(String name) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            return ThemeFileManager.loadScaledDrawable(res, name, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
