package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;

/**
 * Stores the icon size preset the settings chose (IconLayoutManager's ICON_SIZE_* types), where
 * IconLayoutManager reads it.
 */
public class IconSizeHelper {

    public static void setIconSize(Context context, int type) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("settings_app_icon_size_type", type).commit();
    }
}
