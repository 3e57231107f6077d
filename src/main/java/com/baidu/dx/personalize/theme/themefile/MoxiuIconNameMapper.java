package com.baidu.dx.personalize.theme.themefile;

/**
 * Moxiu theme icon names (R.array.theme_moxiu_icon_name, without extension) to this launcher's
 * theme resource names; a name not listed stays as it is.
 */
final class MoxiuIconNameMapper {

    private static final String[][] NAMES = {
            {"icon_bg", "panda_icon_background_mask"},
            {"icon_fg", "panda_icon_foreground_mask"},
            {"icon_mask", "panda_icon_cut_mask"},
            {"theme_preview", "preview_big"},
            {"wallpaper", "wallpaper"},
    };

    private MoxiuIconNameMapper() {
    }

    static String mapName(String name) {
        for (String[] pair : NAMES) {
            if (pair[0].equals(name)) {
                return pair[1];
            }
        }
        return name;
    }
}
