package com.baidu.dx.personalize.theme.themefile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.dx.personalize.theme.icons.ThemeDrawableSource;

/** A theme ThemeLoader found: its name and the pictures of its theme folder. */
public class ThemeLoadResult extends ThemeDrawableSource {

    ThemeLoadResult(Context context, String packageName) {
        super(context, packageName);
    }

    /** The name in the theme's label file, else the theme app's label, else the package. */
    public String getName() {
        String name = ThemeFileManager.readLabelFile(packageName);
        if (TextUtils.isEmpty(name)) {
            name = ThemeFileManager.getAppLabel(packageName);
        }
        return TextUtils.isEmpty(name) ? packageName : name;
    }

    /** The big or the small preview picture, or null when the theme folder has none. */
    public Drawable getPreview(boolean big) {
        return ThemeFileManager.loadIconDrawable(packageName, big ? "preview_big" : "preview_small");
    }

    /** The theme's picture of that name (an icon or a launcher resource), or null. */
    @Override
    public Drawable getDrawable(String name) {
        return ThemeFileManager.loadIconDrawable(packageName, name);
    }
}
