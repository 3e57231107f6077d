/*
 * Keeps the launcher's user settings in one SharedPreferences store, reached through a lazily
 * built singleton. getInstance fetches that store from the default IconLayoutManager before it
 * constructs the instance, because the constructor reads several values into fields and registers
 * a change listener. Some settings are cached in instance or static fields and written through on
 * every set; the others are read from the store on each call. Every write uses commit, so it
 * finishes before the setter returns. Getters supply defaults when a key is absent, and a few of
 * them persist that default on first read.
 */
package com.nd.hilauncherdev.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.myphone.notificationbar.QuickNtfBarController;
import com.nd.hilauncherdev.theme.ThemeManager;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class LauncherSettings extends IconLayoutManager {

    /**
     * The single instance, built on the first getInstance call; its constructor needs prefs to be
     * set already.
     */
    private static LauncherSettings instance;

    /**
     * The store that every method here shares. getInstance assigns it before the constructor runs,
     * and the constructor depends on that order because it reads from it at once.
     */
    private static SharedPreferences prefs;

    // 用于分发当前更改过的设置
    private static SharedPreferences.OnSharedPreferenceChangeListener settingListener;

    private boolean drawerRollingCycle=false; // Drawer滚动周期

    /**
     * Loaded once in the constructor from settings_particle_effect, which is stored as a string
     * and parsed to an int.
     */
    private int particleEffect;

    private String particleEffectThemeId;

    private String filterEffect;

    private int safecenterVersion;

    private String currentMaskId;

    private String currentMaskName;

    /**
     * Static lazy cache where null means not yet read, so getCustomBackgroundPath reads the store
     * again on each call while no path is stored.
     */
    private static String customBackgroundPath;

    /**
     * Static cache of the drawer background choice; -1 means getDrawerBg has not resolved it yet.
     */
    private static int drawerBg = -1;

    private boolean personalTopMenu;

    public interface SettingChangeListener{
        void onSettingChanged(SharedPreferences sharedPreferences, String key);
    }

    /**
     * Raw map from a preference key to one SettingChangeListener. It is static, so every caller
     * shares the same registrations.
     */
    static Map callbacks = new HashMap();

    /**
     * Registering a second callback under the same key replaces the first, because the map keeps
     * one value per key.
     */
    public void registerCallback(String pkey, SettingChangeListener callback) { //设置监听器
        callbacks.put(pkey, callback);
    }

    public void setFilterEffect(String filterEffect) {
        this.filterEffect = filterEffect;
        // The field and the store are updated together, so getFilterEffect, which reads only the
        // field, matches what the constructor will load next time.
        prefs.edit().putString("settings_filter_effect", filterEffect).commit();
    }

    public String getFilterEffect() {
        return filterEffect;
    }

    public void setCurrentMask(String maskId, String name) {
        this.currentMaskId = maskId;

        // maskId must not be null. For the id "0" the localized default theme name is stored
        // instead of the given name, so name is ignored in that case.
        if (!maskId.equals("0")) {
            this.currentMaskName = name;
        } else {
            this.currentMaskName = LauncherPaths.getAppContext().getString(R.string.theme_default_name);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("current_mask_id", currentMaskId);
        editor.putString("current_mask_name", currentMaskName);
        editor.commit();
    }

    public String getCurrentMaskId() {
        return currentMaskId;
    }

    public String getParticleEffectThemeId() {
        return particleEffectThemeId;
    }

    public int getGestureUp() {
        String key = "settings_personal_gesture_up";
        // "nil" marks an absent key; the default 4 is then written back, so later reads find a
        // stored value. A stored string that is not a decimal number makes parseInt throw
        // NumberFormatException.
        String s = prefs.getString(key, "nil");
        if ("nil".equals(s)) {
            setGestureUp(4);
            s = String.valueOf(4);
        }
        return Integer.parseInt(s);
    }

    public void setGestureUp(int value) {
        prefs.edit().putString("settings_personal_gesture_up", String.valueOf(value)).commit();
    }

    /**
     * Rebuilds the chosen app from its stored title and intent URI. It returns null when no URI is
     * stored or when the URI fails to parse, and the parse error is dropped.
     */
    public SerializableAppInfo getGestureUpApp() {
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = prefs.getString("setting_personal_gesture_up_application_name", "");
        String intent = prefs.getString("setting_personal_gesture_up_application_intent", "");
        SerializableAppInfo info = null;
        if (!intent.equals("")) {
            try {
                shortcutInfo.intent = Intent.parseUri(intent, 0);
                info = new SerializableAppInfo(shortcutInfo);
            } catch (URISyntaxException e) {
            }
        }
        return info;
    }

    public int getGestureDown() {
        String key = "settings_personal_gesture_down";
        // Same absent-key handling as getGestureUp: store 4 on first read, then parse the stored
        // string.
        String s = prefs.getString(key, "nil");
        if ("nil".equals(s)) {
            setGestureDown(4);
            s = String.valueOf(4);
        }
        return Integer.parseInt(s);
    }

    public void setGestureDown(int value) {
        prefs.edit().putString("settings_personal_gesture_down", String.valueOf(value)).commit();
    }

    /**
     * Same as getGestureUpApp, using the downward gesture's keys.
     */
    public SerializableAppInfo getGestureDownApp() {
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = prefs.getString("setting_personal_gesture_down_application_name", "");
        String intent = prefs.getString("setting_personal_gesture_down_application_intent", "");
        SerializableAppInfo info = null;
        if (!intent.equals("")) {
            try {
                shortcutInfo.intent = Intent.parseUri(intent, 0);
                info = new SerializableAppInfo(shortcutInfo);
            } catch (URISyntaxException e) {
            }
        }
        return info;
    }

    public void setDoubleGestureDown(int value) {
        prefs.edit().putString("settings_personal_double_gesture_down", String.valueOf(value)).commit();
    }

    public int getDoubleGestureDown() {
        String key = "settings_personal_double_gesture_down";
        // Same absent-key handling as the single gestures, with its own key.
        String s = prefs.getString(key, "nil");
        if ("nil".equals(s)) {
            setDoubleGestureDown(4);
            s = String.valueOf(4);
        }
        return Integer.parseInt(s);
    }

    public boolean isCommunicateLocation() {
        return prefs.getBoolean("settings_communicate_location", false);
    }

    public boolean isDockbarTextFollowTheme() {
        return prefs.getBoolean("settings_dockbar_text_show_follow_theme", true);
    }

    public void setDockbarTextFollowTheme(boolean show) {
        prefs.edit().putBoolean("settings_dockbar_text_show_follow_theme", show).commit();
    }

    public String getWifiAutoDownloadFileId() {
        return prefs.getString("settings_wifi_auto_download_file_id", "");
    }

    public void setWifiAutoDownloadFileId(String s) {
        // A null or empty id is ignored, so this setter can never clear an id that is already
        // stored.
        if (StringUtil.isEmpty((CharSequence) s)) {
            return;
        }
        prefs.edit().putString("settings_wifi_auto_download_file_id", s).commit();
    }

    public int getParticleEffect() {
        return particleEffect;
    }

    //------for drawer------
    private int drawerShowHide;

    public int getDrawerShowHide() {
        return drawerShowHide;
    }

    public void setDrawerShowHide(int drawerShowHide) {
        this.drawerShowHide = drawerShowHide;
        // Stored as a string to match the constructor, which parses this key with
        // Integer.parseInt.
        prefs.edit().putString("settings_drawer_showhide", String.valueOf(drawerShowHide)).commit();
    }

    /** The custom drawer grid, columns at [0] and rows at [1]. */
    public int[] getDrawerGridSize() {
        return new int[] { prefs.getInt("settings_drawer_cell_x", 4), prefs.getInt("settings_drawer_cell_y", 4) };
    }

    public boolean isDrawerRollingCycle() {
        return drawerRollingCycle;
    }

    public void setDrawerRollingCycle(boolean drawerRollingCycle) {
        this.drawerRollingCycle = drawerRollingCycle;
        prefs.edit().putBoolean("settings_drawer_rolling_cycle", drawerRollingCycle).commit();
    }
    //------for drawer end------

    /** From API 19 the shown status bar is translucent and content is laid out under it. */
    public boolean isStatusBarTransparent() {
        return Build.VERSION.SDK_INT >= 19 && isShowStatusBar();
    }

    /** Whether the phone manager's hint of other apps is on; sent to it when it is installed or removed. */
    public boolean isOtherToggle() {
        return prefs.getBoolean("settings_other_toggle", true);
    }

    public boolean isBackToNavigation() {
        return prefs.getBoolean("pref_desk_back_to_navigation", true);
    }

    public void setBackToNavigation(boolean b) {
        prefs.edit().putBoolean("pref_desk_back_to_navigation", b).commit();
    }

    /**
     * 第一次启动时间
     */
    public void setFirstStartTime(long time) {
        prefs.edit().putLong("pref_first_start_time", time).commit();
    }

    /**
     * 最近一次更新的时间
     */
    public void setLastUpdatedTime(long time) {
        prefs.edit().putLong("pref_last_updated_time", time).commit();
    }

    /**
     * 获取抽屉推荐工具文件夹滚动上次索引
     */
    public int getDrawerToolFolderRecomIndex() {
        return prefs.getInt("drawer_tool_folder_recom_last_index", 0);
    }

    /**
     * 获取抽屉推荐游戏文件夹滚动上次索引
     */
    public int getDrawerGameFolderRecomIndex() {
        return prefs.getInt("drawer_game_folder_recom_last_index", 0);
    }

    @Deprecated
    public void setLegacyFlag(boolean ifFlag) {
    }

    public void setCustomBackgroundPath(String path) {
        customBackgroundPath = path;
        prefs.edit().putString("pref_custom_background_path", path).commit();
    }

    public String getCustomBackgroundPath() {
        if (customBackgroundPath == null) {
            customBackgroundPath = prefs.getString("pref_custom_background_path", null);
        }
        return customBackgroundPath;
    }

    public void setDrawerBg(int bg) {
        // Choosing 2 again while 2 is cached first commits 0, so the stored key moves 2, 0, 2
        // rather than being rewritten with the same value.
        if (drawerBg == 2 && drawerBg == bg) {
            prefs.edit().putInt("settings_drawer_bg", 0).commit();
        }
        drawerBg = bg;
        prefs.edit().putInt("settings_drawer_bg", bg).commit();
    }

    public int getDrawerBg() {
        // Resolved once per process. With no stored value and isDefaultDrawerBg true, 1 is chosen
        // and persisted; otherwise the stored value is used, or 0 if absent. Example: a fresh
        // store where isDefaultDrawerBg returns false yields 0 and writes nothing.
        if (drawerBg == -1) {
            if (prefs.getInt("settings_drawer_bg", -1) == -1 && getInstance().isDefaultDrawerBg()) {
                drawerBg = 1;
                setDrawerBg(1);
            } else {
                drawerBg = prefs.getInt("settings_drawer_bg", 0);
            }
        }
        return drawerBg;
    }

    public void setPhotoWallpaperFirst(boolean enable) {
        prefs.edit().putBoolean("photowallpaper_first", enable).commit();
    }

    public boolean isPhotoWallpaperFirst() {
        return prefs.getBoolean("photowallpaper_first", true);
    }

    public void setRecommendInstallTime(String packageName, long installTime) {
        prefs.edit().putLong("recommend_app_install_time_flag_" + packageName, installTime).commit();
    }

    /**
     * The key is built per package; 0 means no install time has been recorded for it.
     */
    public long getRecommendInstallTime(String packageName) {
        return prefs.getLong("recommend_app_install_time_flag_" + packageName, 0);
    }

    public boolean isQuickNtfBarControl() {

        // The default differs by platform: off below API 14 and on from API 14, so an absent key
        // reads differently on each.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            return prefs.getBoolean("settings_quick_ntf_bar_control", false);
        }
        return prefs.getBoolean("settings_quick_ntf_bar_control", true);
    }

    public void setQuickNtfBarControl(boolean isQuickNtfBarControl) {
        // The value is committed first; then the notification is refreshed when the setting is
        // enabled or cancelled when it is disabled.
        prefs.edit().putBoolean("settings_quick_ntf_bar_control", isQuickNtfBarControl).commit();
        if (isQuickNtfBarControl) {
            QuickNtfBarController.getInstance().postRefresh();
        } else {
            QuickNtfBarController.getInstance().cancelNotification();
        }
    }

    public void setDefaultUrl(String urlText) {
        prefs.edit().putString("settings_default_url", urlText).commit();
    }

    public String getDefaultUrl() {
        return prefs.getString("settings_default_url", "http://m.baidu.com/s?from=1006401c");
    }

    public void setBaiduSearchUrl(String urlText) {
        prefs.edit().putString("settings_baidu_search_url", urlText).commit();
    }

    public String getBaiduSearchUrl() {
        // The default search templates carry a %s slot where the query word goes; the hotword and
        // suggestion templates below do the same.
        return prefs.getString("settings_baidu_search_url", "http://m.baidu.com/s?from=1006401c&word=%s");
    }

    public void setBaiduHotwordUrl(String urlText) {
        prefs.edit().putString("settings_baidu_hotword_url", urlText).commit();
    }

    public String getBaiduHotwordUrl() {
        return prefs.getString("settings_baidu_hotword_url", "http://m.baidu.com/s?from=1006401z&word=%s");
    }

    public void setBaiduSuggestionUrl(String urlText) {
        prefs.edit().putString("settings_baidu_suggestion_url", urlText).commit();
    }

    public String getBaiduSuggestionUrl() {
        return prefs.getString("settings_baidu_suggestion_url", "http://m.baidu.com/su?from=1429E&ie=utf-8&wd=%s&action=opensearch");
    }

    public void setTaobaoWidgetUrlSwitch(boolean b) {
        prefs.edit().putBoolean("taobaowidget_url_switch", b).commit();
    }

    public boolean isTaobaoWidgetUrlSwitch() {
        return prefs.getBoolean("taobaowidget_url_switch", false);
    }

    public void setTaobaoWidgetUrl(String url) {
        prefs.edit().putString("taobaowidget_url", url).commit();
    }

    public String getTaobaoWidgetUrl() {
        return prefs.getString("taobaowidget_url", "");
    }

    public void setDockTextLock(boolean b) {
        prefs.edit().putBoolean("docktext_lock", b).commit();
    }

    public boolean isDockTextLock() {
        return prefs.getBoolean("docktext_lock", false);
    }

    public String getBrowserDefaultHomeUrl() {
        return prefs.getString("settings_advanced_browser_default_home_url",
                "http://www.baidu.com");
    }

    public boolean isBazinga() {
        return prefs.getBoolean("settings_advanced_bazinga", false);
    }

    public void setBazinga(boolean b) {
        prefs.edit().putBoolean("settings_advanced_bazinga", b).commit();
    }

    /** Whether the drawer is drawn without its background, over the wallpaper. */
    public boolean isDrawerTransparent() {
        return prefs.getBoolean("settings_drawer_bg_transparent", false);
    }

    /** The user has slid the home screen's screens once: kept so the slide guide need not show again. */
    public void recordSlideEnd() {
        // Checking first means the commit happens only once, on the first slide, and later calls
        // do no write.
        if (!prefs.getBoolean("settings_screen_slide_learned", false)) {
            prefs.edit().putBoolean("settings_screen_slide_learned", true).commit();
        }
    }

    /** The drawer's pages slide unless the drawer's tabs are locked in the settings. */
    public boolean isDrawerSlidingEnabled() {
        return !isDrawerTabsLocked();
    }

    /** Whether the top menu's guide is shown to the user. */
    public void setTopMenuGuideEnabled(boolean enabled) {
        personalTopMenu = enabled;
        prefs.edit().putBoolean("settings_personal_top_menu", enabled).commit();
    }

    /**
     * Returns the shared store itself. Writes made through it bypass the fields cached above until
     * a new instance loads them.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    /* ----------- ## 类初始化相关代码 ~ ## ----------- */

    private LauncherSettings() {
        // Builds from the application context held by LauncherPaths, so no Activity context is
        // kept.
        this(LauncherPaths.getAppContext());
    }

    /**
     * Synchronized so that two threads cannot build two instances. prefs is fetched before
     * construction because the constructor reads from it.
     */
    public static synchronized LauncherSettings getInstance() {
        if (prefs == null) {
            prefs = IconLayoutManager.getDefault().getPreferences();
        }
        if (instance == null) {
            instance = new LauncherSettings();
        }
        return instance;
    }

    protected LauncherSettings(Context context) {
        super(context);
        drawerRollingCycle = prefs.getBoolean("settings_drawer_rolling_cycle", false);
        // The drawer show/hide and particle effect values are stored as strings and parsed here. A
        // non-numeric stored string throws NumberFormatException and stops construction.
        drawerShowHide = Integer.parseInt(prefs.getString("settings_drawer_showhide", String.valueOf(1)));
        particleEffect = Integer.parseInt(prefs.getString("settings_particle_effect", "0"));
        particleEffectThemeId = prefs.getString("settings_particle_effect_theme_id", "0");
        filterEffect = prefs.getString("settings_filter_effect", "no_filter");
        screenIconTitleBackground = prefs.getBoolean("settings_screen_icon_title_background", false);
        // The default drawer slide effect is 0 below API 14 and 2 from API 14.
        if (Build.VERSION.SDK_INT < 14) {
            drawerSlideEffect = Integer.parseInt(prefs.getString("settings_drawer_slide_effect", String.valueOf(0)));
        } else {
            drawerSlideEffect = Integer.parseInt(prefs.getString("settings_drawer_slide_effect", String.valueOf(2)));
        }

        safecenterVersion = prefs.getInt("safecenter_version", 0);

        // When no mask is stored, the id of the current theme is used.
        currentMaskId = prefs.getString("current_mask_id", ThemeManager.getInstance().getCurrentThemeId());
        currentMaskName = prefs.getString("current_mask_name", context.getString(R.string.theme_default_name));

        personalTopMenu = prefs.getBoolean("settings_personal_top_menu", false);

        //存储当前设置改动的监听器
        settingListener = new PreferenceChangeListener(this);  //注册一个监听器
        // SharedPreferences keeps its change listeners only weakly, so the static settingListener
        // field is what keeps this listener alive. Each construction registers a new one.
        prefs.registerOnSharedPreferenceChangeListener(settingListener);
    }


    /** Compact layout: widgets such as the calendar use their shorter cells. */
    public boolean isCompactMode() {
        return prefs.getBoolean("settings_screen_compact_mode", false);
    }
}	// LauncherSettings
