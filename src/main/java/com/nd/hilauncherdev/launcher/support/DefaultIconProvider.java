package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

/**
 * Gives icon loaders the applied theme's id and the icon shown when no other icon is found.
 */
public class DefaultIconProvider {

    /** The default theme's id; icons drawn for it keep the plain icon size. */
    public static final String DEFAULT_PACKAGE = ThemeConfig.DEFAULT_THEME_ID;

    protected final Context context;

    private Bitmap defaultIcon;

    public DefaultIconProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The id of the applied theme. */
    public String getThemeId() {
        return ThemeConfig.getInstance(context).getCurrentThemeId();
    }

    /** The generic application icon, drawn once and reused. */
    public synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_launcher_application));
        }
        return defaultIcon;
    }
}
