package com.baidu.dx.personalize.theme.shop.util;

import android.content.Context;

/** The theme shop's ad settings as the cloud config gives them. */
public final class ThemeShopUtil {

    private static final String PREFS = "theme_shop";

    private ThemeShopUtil() {
    }

    public static void setAdsEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("ads_enabled", enabled).commit();
    }

    public static void setGdtAdsType(Context context, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("gdt_ads_type", type).commit();
    }
}
