/*
 * Static holder for the SDK level and for theme settings. The theme settings are preference-key
 * prefixes, the package names of the current theme, its icons and its icon backgrounds (each null
 * until assigned elsewhere), a context mode value, and string names for drawables and selectors.
 * None of the nested fields is final, so any code in the process can read or reassign them as
 * shared global state.
 */
package com.daldato.launcher2;

import android.os.Build;

public class Constant {
    /**
     * Read once when the class is initialized and final afterwards, so it holds the SDK level of
     * the running device.
     */
    public final static int ANDROID_SDK_VERSION = Build.VERSION.SDK_INT;

    /**
     * Lowercase nested class used only as a namespace for the theme-related keys and names.
     */
    public static final class drawableFile_apk {
        public static String DEFAULT_PKGNAME = "default";

        public static String CURRENT_THEME_PRE = "CURRENT_THEME_PKG";

        public static String CURRENT_THEME_ICON_PRE = "CURRENT_THEME_PKG_ICON";

        public static String CURRENT_THEME_ICONBKG_PRE = "CURRENT_THEME_PKG_ICONBKG";

        /**
         * Null means no theme package has been recorded yet, so readers have to handle null.
         */
        public static String CURRENT_THEME_PKGNAME = null;

        public static String CURRENT_THEME_ICON_PKGNAME = null;

        public static String CURRENT_THEME_ICONBKG_PKGNAME = null;

        public static int MODE = android.content.Context.MODE_WORLD_READABLE
                | android.content.Context.MODE_WORLD_WRITEABLE;

        public static String ICON_BACK = "dx_theme_icon_back";

        public static String ICON_FRONT = "dx_theme_icon_front";

        public static String dx_all_apps_button_selector = "dx_all_apps_button_selector";

        public static String dx_home_button_selector = "dx_home_button_selector";

        public static String screen_indicator_current = "screen_indicator_current";

        public static String screen_indicator_other = "screen_indicator_other";

        /**
         * Holds the same string as dx_dockbar_backgroud_workspace_port, so both fields name the
         * same drawable.
         */
        public static String dx_dockbar_backgroud_workspace = "dx_dockbar_backgroud_workspace_port";

        /**
         * Holds the same string as dx_dockbar_backgroud_drawer_port, so both fields name the same
         * drawable.
         */
        public static String dx_dockbar_backgroud_drawer = "dx_dockbar_backgroud_drawer_port";

        public static String dx_drawer_bckground = "dx_drawer_bckground";

        public static String dx_all_apps_button_normal = "dx_all_apps_button_normal";

        public static String dx_dockbar_backgroud_drawer_port = "dx_dockbar_backgroud_drawer_port";

        public static String dx_dockbar_backgroud_workspace_port = "dx_dockbar_backgroud_workspace_port";

        public static String toolbar_shortcut_selector = "toolbar_shortcut_selector";

        public static String toolbar_folder_selector = "toolbar_folder_selector";

        public static String toolbar_widget_selector = "toolbar_widget_selector";

        public static String toolbar_wallpaper_selector = "toolbar_wallpaper_selector";
    }
}
