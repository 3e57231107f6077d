package com.nd.hilauncherdev.theme.style;

import android.content.Context;

/**
 * The applied theme's icon style: round themes draw their icon background a little larger than
 * the icon and without the mask. Themes record it in the theme config ("theme_icon_style").
 */
public final class IconStyleManager {

    private static IconStyleManager instance;

    private final Context context;

    private IconStyleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IconStyleManager getInstance(Context context) {
        if (instance == null) {
            instance = new IconStyleManager(context);
        }
        return instance;
    }

    public boolean isCircleStyle() {
        return "circle".equals(context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("theme_icon_style", ""));
    }
}
