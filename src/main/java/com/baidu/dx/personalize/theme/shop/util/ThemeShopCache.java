package com.baidu.dx.personalize.theme.shop.util;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

/**
 * What the theme shop keeps in memory between its screens: the theme whose detail was shown last.
 */
public class ThemeShopCache {

    private static final ThemeShopCache INSTANCE = new ThemeShopCache();

    public ThemeInfo currentTheme;

    public static ThemeShopCache getInstance() {
        return INSTANCE;
    }
}
