package com.baidu.dx.personalize.theme.shop.shop3;

/**
 * The theme shop's constants shared by its screens.
 */
public enum ThemeShopV3Manager {
    INSTANCE;

    /** The suffix of a theme file that the launcher can import (the shop's "apt" packages). */
    public final String INTERNAL_THEME_FILE_SUFFIX = ".apt";
}
