package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherGlobals;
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

    /** The launcher's icon folder. */
    public String getIconPath() {
        return LauncherGlobals.iconDirPath;
    }

    /** The icon of the activity the intent opens, or the default icon when none resolves. */
    public Bitmap getIcon(Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = intent == null ? null : pm.resolveActivity(intent, 0);
        Bitmap icon = info == null ? null : BitmapUtils.drawableToBitmap(info.loadIcon(pm));
        return icon != null ? icon : getDefaultIcon();
    }
}
