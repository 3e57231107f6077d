/*
 * Wraps the launcher's base SharedPreferences as a lazily created singleton, with a typed getter
 * and setter per key. getInstance fetches the shared preferences from LauncherPrefsBase before
 * building the instance, because the constructor reads several version values from them into
 * fields. Getters read the stored value or a per-key default on each call; getNavigationVersion
 * instead returns the field loaded at construction. Setters write through commit, which blocks
 * until the write finishes. A few methods use the separate "configsp" file or the settings
 * preferences instead of prefs.
 */
package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.network.state.SwitchState;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.TimeUtil;
import com.nd.hilauncherdev.launcher.config.base.LauncherPrefsBase;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class LauncherPrefs extends LauncherPrefsBase {

    /**
     * Static and shared by every caller. getInstance assigns it, and it must be non-null before
     * the constructor runs.
     */
    private static SharedPreferences prefs;

    /**
     * Cached copy: the constructor overwrites this initial value with the stored one, defaulting
     * to 1.
     */
    private int navigationVersion = 1;
    private int navigationIconVersion = 0;
    private int recommendVersion = 0;
    /**
     * Starts at 0, but the constructor loads it with a default of 1 when the key is absent.
     */
    private int widgetListVersion = 0;

    private static LauncherPrefs instance;

    /**
     * Public and loaded from "default_scene_theme_id" at construction; no method here writes it
     * back.
     */
    public String defaultSceneThemeId = "0";

    protected LauncherPrefs() {
        // The key depends on the language version, so Chinese and other builds keep separate
        // navigation versions.
        navigationVersion = prefs.getInt(getNavigationVersionKey(), 1);
        navigationIconVersion = prefs.getInt("current_navigation_icon_version", 0);
        recommendVersion = prefs.getInt("current_recommend_version", 0);
        widgetListVersion = prefs.getInt("widget_list_version", 1);
        defaultSceneThemeId = prefs.getString("default_scene_theme_id", "0");
    }

    /**
     * Synchronized on the class, so prefs is assigned before the first constructor call and only
     * one instance is created.
     */
    public static synchronized LauncherPrefs getInstance() {
        if (null == prefs) {
            prefs = LauncherPrefsBase.getBaseInstance().getBasePrefs();
        }

        if (null == instance) {
            instance = new LauncherPrefs();
        }

        return instance;
    }
    
    public SharedPreferences getPrefs(){
        return prefs;
    }

    /**
     * 获取当前桌面搜索引擎
     */
    public int getWidgetSearchEngine() {
        // Reads the separate "configsp" file, not prefs. When the value was never set, the default
        // is 0 for the Chinese version and 3 otherwise.
        if (ThemeDataManager.isChineseVersion()) {
            return ThemeDataManager.getContext().getSharedPreferences("configsp", Context.MODE_PRIVATE).getInt("widget_search_engine", 0);
        } else {
            return ThemeDataManager.getContext().getSharedPreferences("configsp", Context.MODE_PRIVATE).getInt("widget_search_engine", 3);
        }
    }

    /**
     * 设置桌面搜索引擎
     */
    public void setWidgetSearchEngine(int engine) {
        ThemeDataManager.getContext().getSharedPreferences("configsp", Context.MODE_PRIVATE)
                .edit().putInt("widget_search_engine", engine).commit();
    }

    public int getNavigationVersion() {
        return navigationVersion;
    }

    /**
     * Updates both the cached field and the stored value, so getNavigationVersion matches what is
     * saved.
     */
    public void setNavigationVersion(int version) {
        navigationVersion = version;
        prefs.edit().putInt(getNavigationVersionKey(), version).commit();
    }

    public void setNavigationIconVersion(int version) {
        navigationIconVersion = version;
        prefs.edit().putInt("current_navigation_icon_version", version).commit();
    }

    public void setRecommendVersion(int version) {
        recommendVersion = version;
        prefs.edit().putInt("current_recommend_version", version).commit();
    }

    /**
     * 获取需上传的统计key字符串
     */
    public String getStatKeys() {
        // Joins matching keys with "-". The settings preferences contribute only keys starting
        // with "3.", while prefs also contributes keys starting with "5.". For example, keys "3.1"
        // and "5.2" give "3.1-5.2", with the order following map iteration.
        StringBuffer sb = new StringBuffer();

        // 获取关于统计的key值
        Map<String, ?> settingsPreMap = LauncherSettings.getInstance().getPrefs().getAll();
        for (String key : settingsPreMap.keySet()) {
            if (key.startsWith("3.")) {
                sb.append(key + "-");
            }
        }

        // 获取关于统计的key值
        Map<String, ?> dlauncherPreMap = prefs.getAll();
        for (String key : dlauncherPreMap.keySet()) {
            if (key.startsWith("3.") || key.startsWith("5.")) {
                sb.append(key + "-");
            }
        }

        // Drops the trailing "-"; with no matching keys the result is "".
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * Collects keys of the form "#<int>" as Integer objects sorted ascending. For example, "#12",
     * "#3" and "#x" give [3, 12]; an unparsable suffix prints a stack trace and is skipped.
     */
    public ArrayList getNumericKeys() {
        ArrayList keys = new ArrayList();
        Map<String, ?> preMap = prefs.getAll();
        for (String key : preMap.keySet()) {
            if (key.startsWith("#")) {
                // Because of startsWith, indexOf returns 0 here, so this takes everything after
                // the leading "#". "##5" leaves "#5", which fails to parse.
                String keyTemp = key.substring(key.indexOf("#") + 1);
                try {
                    int keyTemp_int = new Integer(keyTemp).intValue();
                    keys.add(keyTemp_int);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(keys);
        return keys;
    }

    /**
     * 累积Crash次数的获取
     */
    public int getCumulativeCrashNums() {
        // Returns 0 until a crash count has been saved.
        return prefs.getInt("cumulative_crash_nums", 0);
    }

    /**
     * 保存累积Crash的次数
     *
     * @param cumulativeCrashNums
     */
    public void setCumulativeCrashNums(int cumulativeCrashNums) {
        prefs.edit().putInt("cumulative_crash_nums", cumulativeCrashNums).commit();
    }

    /**
     * 最后一次Crash的时间获取
     */
    public long getLastCrashTime() {
        // Returns 0 when no crash time is stored.
        return prefs.getLong("last_crash_time", 0L);
    }

    /**
     * 保存最后一次Crash的时间
     */
    public void setLastCrashTime(long lastCrashTime) {
        prefs.edit().putLong("last_crash_time", lastCrashTime).commit();
    }

    /**
     * 最后一次检测升级的时间获取
     */
    public long getLastDetectUpgradeTime() {
        // Returns 0 until an upgrade check time has been saved.
        return prefs.getLong("last_detect_upgrade_time", 0L);
    }

    /**
     * 设置最后一次检测升级的时间
     */
    public void setLastDetectUpgradeTime(long lastDetectUpgradeTime) {
        prefs.edit().putLong("last_detect_upgrade_time", lastDetectUpgradeTime).commit();
    }

    /**
     * 设置不提示升级
     */
    public void setNotAlertUpdateVersion(String version) {
        prefs.edit().putString("not_alert_update_version", version).commit();
    }

    /**
     * 保存上次的缺省图标ID
     */
    public void setKeyIdOfLastDefaultIcon(long id) {
        prefs.edit().putLong("key_id_of_last_default_icon", id).commit();
    }

    /**
     * Used by both the constructor and setNavigationVersion, so the read key and the write key
     * always agree.
     */
    public String getNavigationVersionKey() {
        if (ThemeDataManager.isChineseVersion()) {
            return "current_navigation_version";
        } else {
            return "current_navigation_version_en";
        }
    }

    public long getAutoWakeTime() {
        return prefs.getLong("pref_AutoWakeTime", 0L);
    }

    /**
     * 更新唤醒时间
     */
    public void updateAutoWakeTime() {
        // Stores wall-clock milliseconds; getAutoWakeTime returns 0 until the first update.
        long curTime = System.currentTimeMillis();
        prefs.edit().putLong("pref_AutoWakeTime", curTime).commit();
    }

    public boolean isNavigationPullDataSuccess() {
        return prefs.getBoolean("pref_navigation_pull_data_success", false);
    }

    public void setNavigationPullDataSuccess(boolean success){
        prefs.edit().putBoolean("pref_navigation_pull_data_success", success).commit();
    }
    public String getNavigationContent()
    {
        // Returns null when no content was ever stored.
        return prefs.getString("navigation_content",null);
    }
    public void setNavigationContent(String content){
        prefs.edit().putString("navigation_content",content).commit();
    }

    /**
     * 保存最后一次拉导航栏数据的时间
     *
     * @param time
     */
    public void setNavigationLastPullDataTime(long time){
        prefs.edit().putLong("pref_navigation_last_pull_data_time", time).commit();
    }
    
    public String getNavigationVersionCode() {
        return prefs.getString("pref_navigation_version_code", "0");
    }

    public void setNavigationVersionCode(String versionCode) {
        prefs.edit().putString("pref_navigation_version_code", versionCode).commit();
    }

    public void setSwitchState(SwitchState switchState) {
        prefs.edit().putInt("switch_state", switchState.getValue()).commit();
    }

    public SwitchState getSwitchState() {
        int code = prefs.getInt("switch_state", SwitchState.SWITCH_NONE.getValue());
        // Maps the stored int back to the enum by comparing it with each constant's value. An
        // unknown code falls back to SWITCH_NONE, the same result as an absent key.
        return code == SwitchState.NETWORK_ERROR.getValue() ? SwitchState.NETWORK_ERROR
                : code == SwitchState.PARSE_ERROR.getValue() ? SwitchState.PARSE_ERROR
                : code == SwitchState.SWITCH_NONE.getValue() ? SwitchState.SWITCH_NONE
                : code == SwitchState.SWITCH_OFF.getValue() ? SwitchState.SWITCH_OFF
                : code == SwitchState.SWITCH_ON.getValue() ? SwitchState.SWITCH_ON
                : code == SwitchState.SWITCH_DONE.getValue() ? SwitchState.SWITCH_DONE
                : SwitchState.SWITCH_NONE;
    }

    public int getHartBeatStatId() {
        return prefs.getInt("hart_beat_stat_id", 14071519);
    }

    /**
     * 更新上次执行抽屉推荐数据获取的时间
     */
    public void updateDrawerRecommendDataTime() {
        // The time comes from TimeUtil.getCurrentTime; getDrawerRecommendDataLastPerformTime
        // returns 0 until this has run once.
        prefs.edit().putLong("drawerRecommendDataLastPerformTime", TimeUtil.getCurrentTime()).commit();
    }

    public long getDrawerRecommendDataLastPerformTime() {
        return prefs.getLong("drawerRecommendDataLastPerformTime", 0L);
    }

    @Deprecated
    public int getUserType() {
        return prefs.getInt("user_type", 0);
    }

    @Deprecated
    public boolean isSpecialUser() {
        // True only when the stored user_type equals 2; the default of 0 gives false.
        return getUserType() == 2;
    }

    public int getDockRecommAppVersion() {
        return prefs.getInt("key_dock_recomm_app_version", 0);
    }

    public void setDockRecommAppVersion(int version) {
        prefs.edit().putInt("key_dock_recomm_app_version", version).commit();
    }

    public boolean isAnalyticsRecorded() {
        return prefs.getBoolean("key_analytics_recorded", false);
    }

    public void setAnalyticsRecorded(Boolean recorded) {
        prefs.edit().putBoolean("key_analytics_recorded", recorded).commit();
    }

    public long getDailyAnalyticsTime() {
        return prefs.getLong("daily_analytics_time", 0);
    }

    public void setDailyAnalyticsTime(long time) {
        prefs.edit().putLong("daily_analytics_time", time).commit();
    }

    public int getWifiPreloadAppVersion() {
        return prefs.getInt("key_wifi_preload_app_version", 0);
    }

    public void setWifiPreloadAppVersion(int version) {
        prefs.edit().putInt("key_wifi_preload_app_version", version).commit();
    }

    public boolean isStartDaemon() {
        // Defaults to true, so the daemon starts unless it was explicitly set to false. The key's
        // spelling must stay as it is to read values already stored.
        return prefs.getBoolean("key_start_dameon", true);
    }

    public void setStartDaemon(boolean isShow) {
        prefs.edit().putBoolean("key_start_dameon", isShow).commit();
    }

    /**
     * 开抽屉隐藏文件夹
     */
    public boolean isDrawerHideFolder() {
        return prefs.getBoolean("is_open_drawer_hide_folder", false);
    }

    public void setDrawerHideFolder(boolean is) {
        prefs.edit().putBoolean("is_open_drawer_hide_folder", is).commit();
    }

    /**
     * 开launcher隐藏文件夹
     */
    public boolean isLauncherHideFolder() {
        return prefs.getBoolean("is_open_launcher_hide_folder", false);
    }

    public void setLauncherHideFolder(boolean is) {
        prefs.edit().putBoolean("is_open_launcher_hide_folder", is).commit();
    }

    public boolean isCarouselPullDataSuccess() {
        return prefs.getBoolean("pref_carousel_pull_data_success", false);
    }

    public void setCarouselPullDataSuccess(boolean success) {
        prefs.edit().putBoolean("pref_carousel_pull_data_success", success).commit();
    }

    public int getCloudSwitchVersion() {
        return prefs.getInt("key_cloud_switch_version", 0);
    }

    public boolean setCloudSwitchVersion(int version) {
        // Returns the commit result, which is false when the write failed; CloudConfigUpdater
        // ignores it.
        return prefs.edit().putInt("key_cloud_switch_version", version).commit();
    }


    /**
     * 判断是否需要展示t9搜索NEW的角标，默认为false
     */
    public boolean isDrawerT9SearchNew() {
        // Defaults to false, so the badge appears only after it is set to true.
        return prefs.getBoolean("show_drawer_t9_search_new", false);
    }

    public void setDrawerT9SearchNew(boolean isShow) {
        prefs.edit().putBoolean("show_drawer_t9_search_new", isShow).commit();
    }

    /**
     * 判断是否需要展示抽屉右上角的动画角标，默认为true
     */
    public boolean isDrawerMenuNew() {
        // Defaults to true, so the badge shows until it is cleared.
        return prefs.getBoolean("show_drawer_menu_new", true);
    }

    public void setDrawerMenuNew(boolean isShow) {
        prefs.edit().putBoolean("show_drawer_menu_new", isShow).commit();
    }
    
    public boolean isJumpTo91Launcher() {
        return prefs.getBoolean("key_jump_91launcher", false);
    }
    

    /**
     * 获取Push刷新间隔
     * @return 秒
     */
    public int getPushInterval() {
        // Default is 4 * 60 * 60 = 14400 seconds, i.e. four hours.
        return prefs.getInt("key_push_interval", 4 * 60 * 60);
    }

    public void setPushInterval(int sec) {
        prefs.edit().putInt("key_push_interval", sec).commit();
    }

    public int getPushNotifyId() {
        // -1 means no id has been stored; the popup and icon ids below use the same sentinel.
        return prefs.getInt("key_push_notify_id", -1);
    }

    public void setPushNotifyId(int id) {
        prefs.edit().putInt("key_push_notify_id", id).commit();
    }

    public int getPushPopupId() {
        return prefs.getInt("key_push_popup_id", -1);
    }

    public void setPushPopupId(int id) {
        prefs.edit().putInt("key_push_popup_id", id).commit();
    }

    public int getPushNotifyIconId() {
        return prefs.getInt("key_push_notify_icon_id", -1);
    }

    public void setPushNotifyIconId(int id) {
        prefs.edit().putInt("key_push_notify_icon_id", id).commit();
    }


    /**
     * 设置是否提示使用91动态壁纸
     * @param is
     */
    @SuppressWarnings("ucd")
    public void setPromptUse91LiveWallpaper(boolean is) {
        prefs.edit().putBoolean("key_prompt_use_91live_wallpaper", is).commit();
    }

    /**
     * 抽屉分类菜单是否显示隐藏项
     * @param isShow
     */
    @SuppressWarnings("ucd")
    public void setShowHideItemInShortcutMenu(boolean isShow) {
        prefs.edit().putBoolean("is_show_hide_item_in_shortcutmenu", isShow).commit();
    }

    /**
     * 抽屉分类菜单是否显示隐藏项
     */
    public boolean isShowHideItemInShortcutMenu() {
        return prefs.getBoolean("is_show_hide_item_in_shortcutmenu", false);
    }

    /**
     * get新版本号
     */
    public String getNewVersion() {
        // newVersionKey is an instance field initialized during construction, even though it is
        // declared below, so it is set before any method can run. Returns "" when absent.
        return prefs.getString(this.newVersionKey, "");
    }

    private String newVersionKey = "key_new_version";

    /**
     * 设置新版本号
     * @param newVersion
     */
    public boolean setNewVersion(String newVersion) {
        return prefs.edit().putString(this.newVersionKey, newVersion).commit();
    }

    /**
     * 查询是否开启双11广告
     */
    @SuppressWarnings("ucd")
    public int getNav1111Ads() {
        // Returns 0 when the value was never set.
        return prefs.getInt("key_nav_1111_ads", 0);
    }

    /**
     * 设置是否开启双11广告
     */
    @SuppressWarnings("ucd")
    public boolean setNav1111Ads(int value) {
        return prefs.edit().putInt("key_nav_1111_ads", value).commit();
    }

    /**
     * 设置双11广告开始时间
     */
    public void setNav1111AdsStartTime(String time) {
        prefs.edit().putString("key_nav_1111_ads_start_time", time).commit();
    }

    /**
     * 设置双11广告结束时间
     */
    public void setNav1111AdsEndTime(String time) {
        prefs.edit().putString("key_nav_1111_ads_end_time", time).commit();
    }

    /**
     * 设置双11广告跳转地址
     */
    public void setNav1111AdsJumpUrl(String url) {
        prefs.edit().putString("key_nav_1111_ads_jump_url", url).commit();
    }

    public void setX5Mode(int num) {
        prefs.edit().putInt("key_x5_mode", num).commit();
    }

    public int getX5Mode() {
        return prefs.getInt("key_x5_mode", 0);
    }

    public void setX5CloseMode(int num) {
        prefs.edit().putInt("key_x5_close_mode", num).commit();
    }

    public int getX5CloseMode() {
        return prefs.getInt("key_x5_close_mode", 0);
    }

    /**
     * 设置充电时关闭模式
     *
     */
    public void setChargingCloseMode(Boolean enabled) {
        prefs.edit().putBoolean("key_charging_close_mode", enabled).commit();
    }
    
    /**
     * Returns a boxed Boolean that defaults to true when the key is absent.
     */
    public Boolean isChargingCloseMode() {
        return prefs.getBoolean("key_charging_close_mode", true);
    }

    /**
     * 设置搜狐导航页开关
     */
    public void setSohuNavigationPageEnable(int num) {
        prefs.edit().putInt("key_sohu_navigation_page_enable", num).commit();
    }

    /**
     * 设置换壁纸之前的壁纸文件目录
     */
    public void setPreWallpaperPath(String path) {
        // A null path is stored as "", so the stored value itself is never null.
        prefs.edit().putString("key_pre_wallpaper_path", path == null ? "" : path).commit();
    }

    /**
     * 设置当前壁纸文件目录
     */
    public void setCurWallpaperPath(String path) {
        prefs.edit().putString("key_cur_wallpaper_path", path == null ? "" : path).commit();
    }

    /**
     * 获取当前壁纸文件目录
     */
    public String getCurWallpaperPath() {
        // The default path applies only when the key was never written. After
        // setCurWallpaperPath(null), the stored "" is returned instead.
        return prefs.getString("key_cur_wallpaper_path", LauncherUtil.getDefaultWallpaperPath());
    }

    /**
     * 记录搜狐页面崩溃过标志
     */
    public void markSohuPageCrashed() {
        prefs.edit().putBoolean("key_sohu_page_crashed", true).commit();
    }

    /**
     * 是否不显示“设置默认桌面”，默认为true
     */
    public boolean isNotShowSetDefaultLauncher() {
        // Defaults to true, so the prompt stays hidden until this is set to false.
        return prefs.getBoolean("not_show_set_default_launcher", true);
    }

    /**
     * 设置是否不显示“设置默认桌面”
     */
    public void setNotShowSetDefaultLauncher(boolean notRemind) {
        prefs.edit().putBoolean("not_show_set_default_launcher", notRemind).commit();
    }

    /**
     * 提示设置默认launcher的次数
     */
    public int getRemindSetDefaultLauncherCount() {
        return prefs.getInt("remind_set_default_launcher_count", 0);
    }

    /**
     * 累计提示设置默认launcher次数
     * 
     */
    public void incrementRemindSetDefaultLauncherCount() {
        // Reads the current count and stores it plus one; starting from an absent key, the stored
        // value becomes 1.
        int count = this.prefs.getInt("remind_set_default_launcher_count", 0);
        prefs.edit().putInt("remind_set_default_launcher_count", ++count).commit();
    }

    /**
     * 新版x5开关值
     * 
     * @param num
     */
    public void setX5NewMode(int num) {
        prefs.edit().putInt("key_x5_new_mode", num).commit();
    }

    /**
     * 得到新版x5开关值
     */
    public int getX5NewMode() {
        // Default of 6 when unset, unlike the older x5 mode values, which default to 0.
        return prefs.getInt("key_x5_new_mode", 6);
    }

    /**
     * 上次执行tinker补丁请求
     * 
     * @param time
     */
    public void setLastTinkerPatchRequest(long time) {
        prefs.edit().putLong("last_tinker_patch_request", time).commit();
    }

    public long getLastTinkerPatchRequest() {
        return prefs.getLong("last_tinker_patch_request", 0);
    }

    /**
     * tinker补丁请求间隔时间
     * 
     * @param interval
     */
    public void setTinkerPatchRequestInterval(long interval) {
        prefs.edit().putLong("tinker_patch_request_interval", interval).commit();
    }

    public long getTinkerPatchRequestInterval() {
        // Returns 180 when no interval has been stored.
        return prefs.getLong("tinker_patch_request_interval", 180);
    }

    /**
     * tinker补丁的download_id
     * 
     * @param downLoadId
     */
    public void setTinkerPatchDownloadId(String downLoadId) {
        prefs.edit().putString("tinker_patch_download_id", downLoadId).commit();
    }

    public String getTinkerPatchDownloadId() {
        // "" means no download id is stored.
        return prefs.getString("tinker_patch_download_id", "");
    }


    /**
     * 上报下载补丁成功的补丁ID
     */
    public String getTinkerPatchReportedDownloadId() {
        return prefs.getString("tinker_patch_reported_download_id", "");
    }

    /**
     * 上报下载补丁成功的补丁ID
     *
     * @param downLoadId
     */
    public void setTinkerPatchReportedDownloadId(String downLoadId) {
        // Kept under a different key from the download id, so setting one leaves the other
        // unchanged.
        prefs.edit().putString("tinker_patch_reported_download_id", downLoadId).commit();
    }
}
