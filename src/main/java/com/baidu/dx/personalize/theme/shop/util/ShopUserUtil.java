package com.baidu.dx.personalize.theme.shop.util;

/**
 * The shop user's state for downloads. No account service is joined to the launcher, so the user is
 * never restricted from downloading free themes.
 */
public class ShopUserUtil {

    private static boolean restricted;

    /** Whether the user may not download from the shop now. */
    public static boolean isRestricted() {
        return restricted;
    }
}
