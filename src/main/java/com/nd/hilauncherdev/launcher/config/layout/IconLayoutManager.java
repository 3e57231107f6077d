package com.nd.hilauncherdev.launcher.config.layout;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeUtils;

/**
 * The launcher's settings over the "settings" preferences file: icon layout and fonts, screen and
 * dock layout, drawer and feature switches. LauncherSettings extends it with the values that it
 * caches; the values here are read from the file on every call.
 */
public class IconLayoutManager {

    public static final int ICON_SIZE_SMALL = 0;
    public static final int ICON_SIZE_MEDIUM = 1;
    public static final int ICON_SIZE_LARGE = 2;
    public static final int ICON_SIZE_CUSTOM = 3;

    private static IconLayoutManager defaultInstance;

    private final Context context;

    private final SharedPreferences preferences;

    protected boolean screenIconTitleBackground;

    protected int drawerSlideEffect;

    protected IconLayoutManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        drawerSlideEffect = Integer.parseInt(preferences.getString("settings_drawer_slide_effect", "2"));
    }

    public static synchronized IconLayoutManager getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new IconLayoutManager(LauncherPaths.getAppContext());
        }
        return defaultInstance;
    }

    public static IconLayoutManager getInstance() {
        return getDefault();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    private int getStringInt(String key, int def) {
        return Integer.parseInt(preferences.getString(key, String.valueOf(def)));
    }

    private void putStringInt(String key, int value) {
        preferences.edit().putString(key, String.valueOf(value)).commit();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /* ---- icons and fonts ---- */

    /** The icon size preset: ICON_SIZE_SMALL, _MEDIUM, _LARGE or _CUSTOM. */
    public int getIconSizeType() {
        return preferences.getInt("settings_app_icon_size_type", ICON_SIZE_SMALL);
    }

    /** The size in dp that the custom preset uses. */
    public int getCustomIconSize() {
        return preferences.getInt("settings_app_icon_size_key", 56);
    }

    /** The icon size in dp of the current preset. */
    public int getIconSize() {
        switch (getIconSizeType()) {
            case ICON_SIZE_MEDIUM:
                return 56;
            case ICON_SIZE_LARGE:
                return 64;
            case ICON_SIZE_CUSTOM:
                return getCustomIconSize();
            default:
                return 48;
        }
    }

    /**
     * Applies the icon size preset just stored: the large preset turns large icons on, the others
     * off, and the layout is marked for the home screen to reload.
     */
    public void applyLayout(Context context, boolean largeIcon) {
        preferences.edit().putBoolean("settings_personal_large_icon_switch", largeIcon)
                .putBoolean("settings_layout_changed", true).commit();
    }

    public void setLargeIconEnabled(Context context, Boolean enabled) {
        applyLayout(context, enabled.booleanValue());
    }

    public boolean isIconMaskEnabled() {
        return preferences.getBoolean("settings_personal_icon_mask_switch", true);
    }

    public void setIconMaskEnabled(Context context, Boolean enabled) {
        putBoolean("settings_personal_icon_mask_switch", enabled.booleanValue());
    }

    public void setSystemFontStyle(String style) {
        preferences.edit().putString("settings_system_font_style", style).commit();
    }

    /** The app name font size; the default is the text_size dimension. */
    public int getFontSize() {
        return preferences.getInt("settings_font_app_name_size_key",
                (int) context.getResources().getDimension(R.dimen.text_size));
    }

    public void setFontSize(int size) {
        preferences.edit().putInt("settings_font_app_name_size_key", size).commit();
    }

    public float getTextSize() {
        return getFontSize();
    }

    public int getFontColor() {
        return preferences.getInt("settings_font_app_color", 0xFFFFFFFF);
    }

    public void setFontColor(int color) {
        preferences.edit().putInt("settings_font_app_color", color).commit();
    }

    /* ---- calls and messages ---- */

    public boolean isPhoneHintEnabled() {
        return preferences.getBoolean("settings_communicate_phone", true);
    }

    public boolean isMmsHintEnabled() {
        return preferences.getBoolean("settings_communicate_mms", true);
    }

    /* ---- screen and dock ---- */

    /** The screen layout preset: a position in the rows/columns list, 3 being the custom size. */
    public int getScreenCountxy() {
        return getStringInt("settings_screen_countxy", 0);
    }

    public void setScreenCountxy(int position) {
        putStringInt("settings_screen_countxy", position);
    }

    /** Columns at [0] and rows at [1]; large displays start with a fifth row, where the default layout puts its lower rows. */
    public int[] getScreenSize() {
        return new int[] { preferences.getInt("screen_count_x", 4),
                preferences.getInt("screen_count_y", DisplayUtils.isLargeDisplay() ? 5 : 4) };
    }

    public void setScreenSize(int[] size) {
        preferences.edit().putInt("screen_count_x", size[0])
                .putInt("screen_count_y", size[1]).commit();
    }

    public String getLayoutInfo() {
        int[] size = getScreenSize();
        return size[1] + "x" + size[0] + " icon:" + getIconSizeType();
    }

    public int getScreenEffect() {
        return getStringInt("settings_screen_effects", 0);
    }

    public void setScreenEffect(int effect) {
        putStringInt("settings_screen_effects", effect);
    }

    public void setScreenRollingCycle(boolean cycle) {
        putBoolean("settings_screen_rolling_cycle", cycle);
    }

    public boolean isScreenLocked() {
        return preferences.getBoolean("settings_screen_lock_edit", false);
    }

    public void setScreenLocked(boolean locked) {
        putBoolean("settings_screen_lock_edit", locked);
    }

    public boolean isShowStatusBar() {
        return preferences.getBoolean("settings_personal_status_bar_switch", true);
    }

    public void setShowStatusBar(boolean show) {
        putBoolean("settings_personal_status_bar_switch", show);
    }

    public boolean isDockbarTextShow() {
        return preferences.getBoolean("settings_dockbar_text_show", true);
    }

    public void setDockbarTextShow(boolean show) {
        putBoolean("settings_dockbar_text_show", show);
    }

    public int getDockStyle() {
        return preferences.getInt("settings_dock_style", 1);
    }

    public void setDockStyle(int style) {
        preferences.edit().putInt("settings_dock_style", style).commit();
    }

    /** Columns at [0] and rows at [1]. */
    public int[] getDockbarSize() {
        return new int[] { preferences.getInt("settings_dockbar_count_x", 5),
                preferences.getInt("settings_dockbar_count_y", 1) };
    }

    public void setDockbarSize(int[] size) {
        preferences.edit().putInt("settings_dockbar_count_x", size[0])
                .putInt("settings_dockbar_count_y", size[1]).commit();
    }

    /* ---- navigation screen ---- */

    public boolean isNavigationEnabled() {
        return preferences.getBoolean("settings_screen_navigation_view", true);
    }

    public void setNavigationEnabled(boolean enabled) {
        putBoolean("settings_screen_navigation_view", enabled);
    }

    public boolean isNavigationShown() {
        return preferences.getBoolean("settings_navigation_shown", true);
    }

    public void setNavigationShown(boolean shown) {
        putBoolean("settings_navigation_shown", shown);
    }

    /* ---- drawer ---- */

    public int getDrawerCountXy() {
        return getStringInt("settings_drawer_countxy", 0);
    }

    public void setDrawerCountXy(int position) {
        putStringInt("settings_drawer_countxy", position);
    }

    public int getDrawerSlideEffect() {
        return drawerSlideEffect;
    }

    public void setDrawerSlideEffect(int effect) {
        drawerSlideEffect = effect;
        putStringInt("settings_drawer_slide_effect", effect);
    }

    public int getFolderStyle() {
        return getStringInt("settings_personal_folder_style", 0);
    }

    /** The default drawer background goes with the default theme. */
    public boolean isDefaultDrawerBg() {
        return ThemeUtils.isDefaultTheme();
    }

    /* ---- default launcher reminder ---- */

    public boolean isDefaultLauncherReminderEnabled() {
        return preferences.getBoolean("settings_default_launcher_reminder", true);
    }

    public void setDefaultLauncherReminderEnabled(boolean enabled) {
        putBoolean("settings_default_launcher_reminder", enabled);
    }

    public boolean isNeverRemindDefaultLauncher() {
        return preferences.getBoolean("settings_never_remind_default_launcher", false);
    }

    public void setNeverRemindDefaultLauncher(boolean never) {
        putBoolean("settings_never_remind_default_launcher", never);
    }

    /** -1 until the first reminder was shown. */
    public long getLastDefaultLauncherRemindTime() {
        return preferences.getLong("settings_last_default_launcher_remind_time", -1);
    }

    public void setLastDefaultLauncherRemindTime(long time) {
        preferences.edit().putLong("settings_last_default_launcher_remind_time", time).commit();
    }

    /** Reminders count from the first start of the launcher ... */
    public long getDefaultLauncherRemindStartTime() {
        return preferences.getLong("pref_first_start_time", 0);
    }

    /** ... and again from its last update. */
    public long getDefaultLauncherRemindResetTime() {
        return preferences.getLong("pref_last_updated_time", 0);
    }

    /* ---- records ---- */

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    /** When a preloaded app was last offered, by its apk name. */
    public void setPreloadTime(String apkName, long time) {
        putLong("preload_time_" + apkName, time);
    }

    public boolean isDrawerStatusBarShown() {
        return preferences.getBoolean("settings_drawer_status_bar_shown", true);
    }

    public void setDrawerStatusBarShown(boolean shown) {
        putBoolean("settings_drawer_status_bar_shown", shown);
    }

    public boolean isDrawerTabsLocked() {
        return preferences.getBoolean("settings_drawer_tabs_locked", false);
    }

    /* ---- dock shortcuts ---- */

    /** The option that the dock's "cycle option" shortcut stands on. */
    public int getOptionIndex() {
        return preferences.getInt("settings_dock_option_index", 0);
    }

    public void setOptionIndex(int index) {
        preferences.edit().putInt("settings_dock_option_index", index).commit();
    }

    /** Whether the feature that the dock's toggle shortcut shows and hides is on. */
    public boolean isFeatureEnabled() {
        return preferences.getBoolean("settings_dock_feature_enabled", false);
    }

    public void setFeatureEnabled(boolean enabled) {
        putBoolean("settings_dock_feature_enabled", enabled);
    }

    /* ---- themes and wallpaper ---- */

    public boolean isThemeSwitchOn() {
        return preferences.getBoolean("settings_theme_switch", true);
    }

    public boolean isThemeApplied() {
        return preferences.getBoolean("settings_theme_applied", false);
    }

    public boolean isInstallSettingApplied() {
        return preferences.getBoolean("settings_install_setting_applied", false);
    }

    public boolean isWallpaperEnabled() {
        return preferences.getBoolean("settings_wallpaper_flag", true);
    }

    public void setWallpaperEnabled(boolean enabled) {
        putBoolean("settings_wallpaper_flag", enabled);
    }

    public boolean isWallpaperSupportForced() {
        return preferences.getBoolean("settings_wallpaper_support_forced", false);
    }

    public void setWallpaperSupportForced(boolean forced) {
        putBoolean("settings_wallpaper_support_forced", forced);
    }

    public void setSupportLiveWallpaper(boolean support) {
        putBoolean("settings_support_live_wallpaper", support);
    }

    public boolean isFilterEffectEnabled() {
        return !"no_filter".equals(preferences.getString("settings_filter_effect", "no_filter"));
    }
}
