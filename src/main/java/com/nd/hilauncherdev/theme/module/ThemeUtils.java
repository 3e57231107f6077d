package com.nd.hilauncherdev.theme.module;

/** Module keys name a module type as "group@type" (e.g. "widget@lockscreen"). */
public class ThemeUtils {

    /** The module type of a module key: the key itself with the '@' as the folder separator the module folders use. */
    public static String getModuleType(String themeKey) {
        return themeKey == null ? "" : themeKey.replace("@", "/");
    }
}
