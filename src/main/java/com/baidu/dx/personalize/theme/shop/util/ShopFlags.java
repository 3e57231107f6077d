package com.baidu.dx.personalize.theme.shop.util;

import android.content.Context;

/** One-time flags of the theme shop, kept across restarts. */
public final class ShopFlags {

    private static final String PREFS = "theme_shop_flags";

    private ShopFlags() {
    }

    /** Whether the theme series tips were shown once already. */
    public static boolean isTipsShown(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("series_tips_shown", false);
    }

    public static void setTipsShown(Context context, boolean shown) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("series_tips_shown", shown).commit();
    }
}
