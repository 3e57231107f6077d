package com.baidu.dx.personalize.theme.themefile;

/**
 * MIUI theme icon names to this launcher's theme resource names: the icon frame pieces get the
 * launcher's names; an icon named after its app ("com.android.contacts") stays as it is.
 */
final class MiuiIconNameMapper {

    private static final String[][] NAMES = {
            {"icon_background", "panda_icon_background_mask"},
            {"icon_border", "panda_icon_foreground_mask"},
            {"icon_mask", "panda_icon_cut_mask"},
            {"preview_launcher_0", "preview_big"},
            {"default_wallpaper", "wallpaper"},
    };

    private MiuiIconNameMapper() {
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
