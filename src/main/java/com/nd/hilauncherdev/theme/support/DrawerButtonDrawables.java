package com.nd.hilauncherdev.theme.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.theme.ThemeResources;

/**
 * The drawer's bottom-bar buttons (home, search, menu) from the applied theme, else the launcher's
 * own pictures. pressed picks the pressed picture where the theme has one.
 */
public class DrawerButtonDrawables {

    public static Drawable getHomeDrawable(Context context, boolean pressed) {
        return get(context, pressed ? "drawer_home_btn_pressed" : "drawer_home_btn", R.drawable.drawer_home_btn);
    }

    public static Drawable getSearchDrawable(Context context, boolean pressed) {
        return get(context, pressed ? "drawer_search_btn_pressed" : "drawer_search_btn", R.drawable.drawer_search_btn_new);
    }

    public static Drawable getMenuDrawable(Context context, boolean pressed) {
        return get(context, pressed ? "drawer_more_btn_pressed" : "drawer_more_btn", R.drawable.drawer_more_btn);
    }

    private static Drawable get(Context context, String name, int fallback) {
        Drawable drawable = ThemeResources.getInstance().getDrawable(name);
        return drawable != null ? drawable : context.getResources().getDrawable(fallback);
    }
}
