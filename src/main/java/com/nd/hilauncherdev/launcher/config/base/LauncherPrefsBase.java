package com.nd.hilauncherdev.launcher.config.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.kitset.config.PreferenceHelper;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * The launcher's own state kept in its preferences file (launcher_prefs): versions, patches, the
 * default screen, edit and navigation flags. LauncherPrefs adds its own keys on the same file.
 */
public class LauncherPrefsBase {

    private static LauncherPrefsBase baseInstance;

    private SharedPreferences basePrefs;

    protected LauncherPrefsBase() {
    }

    public static synchronized LauncherPrefsBase getBaseInstance() {
        if (baseInstance == null) {
            baseInstance = new LauncherPrefsBase();
        }
        return baseInstance;
    }

    public static LauncherPrefsBase getInstance() {
        return getBaseInstance();
    }

    public SharedPreferences getBasePrefs() {
        if (basePrefs == null) {
            basePrefs = new PreferenceHelper().getPreferences(LauncherInitializer.getContext());
        }
        return basePrefs;
    }

    public SharedPreferences getPreferences() {
        return getBasePrefs();
    }

    private SharedPreferences.Editor edit() {
        return getBasePrefs().edit();
    }

    // versions

    /** The version code of the launcher that ran before this start; -1 on a first install. */
    public int getLastVersionCode() {
        return getBasePrefs().getInt("last_version_code", -1);
    }

    /** The version code that the last start saved. */
    public int getSavedVersionCode() {
        return getBasePrefs().getInt("saved_version_code", -1);
    }

    public int getCurrentVersionCode() {
        return getBasePrefs().getInt("current_version_code", -1);
    }

    public long getInstalledVersionCode() {
        return getBasePrefs().getLong("installed_version_code", -1L);
    }

    /** Every version installed on this device, comma separated, oldest first. */
    public String getAllInstalledVersions() {
        return getBasePrefs().getString("all_installed_versions", "");
    }

    /** The version that the first install came from. */
    public int getFromVersion() {
        return getBasePrefs().getInt("from_version", -1);
    }

    public long getInstallTime() {
        return getBasePrefs().getLong("install_time", System.currentTimeMillis());
    }

    public String getPendingUpdateVersion() {
        return getBasePrefs().getString("pending_update_version", "");
    }

    public void setPendingUpdateVersion(String version) {
        edit().putString("pending_update_version", version).commit();
    }

    public void setUpgradeFlag(boolean flag) {
        edit().putBoolean("upgrade_flag", flag).commit();
    }

    public void setCleanupFlag(boolean flag) {
        edit().putBoolean("cleanup_flag", flag).commit();
    }

    // hot patches

    public String getAppliedPatchUid() {
        return getBasePrefs().getString("applied_patch_uid", "");
    }

    public void setAppliedPatchUid(String uid) {
        edit().putString("applied_patch_uid", uid).commit();
    }

    public String getNewPatchUid() {
        return getBasePrefs().getString("new_patch_uid", "");
    }

    // daily tasks, default home

    public long getLastDailyTaskTime() {
        return getBasePrefs().getLong("last_daily_task_time", 0L);
    }

    public void setLastDailyTaskTime(long time) {
        edit().putLong("last_daily_task_time", time).commit();
    }

    public int getHomeTipCount() {
        return getBasePrefs().getInt("home_tip_count", 0);
    }

    public void increaseHomeTipCount() {
        edit().putInt("home_tip_count", getHomeTipCount() + 1).commit();
    }

    public boolean isCallHomeEnabled() {
        return getBasePrefs().getBoolean("call_home_enabled", true);
    }

    public void setLastConnectTime(long time) {
        edit().putLong("last_connect_time", time).commit();
    }

    public void setPackagePromptEnabled(boolean enabled) {
        edit().putBoolean("package_prompt_enabled", enabled).commit();
    }

    public void markSohuCrash() {
        edit().putBoolean("sohu_crash", true).commit();
    }

    // screens

    public int getDefaultScreen() {
        return getBasePrefs().getInt("default_screen", 0);
    }

    public void setDefaultScreen(int screen) {
        edit().putInt("default_screen", screen).commit();
    }

    public int getMainScreenIndex() {
        return getBasePrefs().getInt("main_screen_index", 0);
    }

    public boolean hasEditAddScreen() {
        return getBasePrefs().getBoolean("edit_add_screen", true);
    }

    public boolean isEditLocked() {
        return getBasePrefs().getBoolean("edit_locked", false);
    }

    public void setEditLocked(boolean locked) {
        edit().putBoolean("edit_locked", locked).commit();
    }

    public int getMoveMode() {
        return getBasePrefs().getInt("move_mode", 0);
    }

    public void setMoveDeskState(long state) {
        edit().putLong("move_desk_state", state).commit();
    }

    public boolean isScrollBackEnabled() {
        return getBasePrefs().getBoolean("scroll_back_enabled", false);
    }

    // drawer

    public boolean isDrawerHideGestureEnabled() {
        return getBasePrefs().getBoolean("drawer_hide_gesture", true);
    }

    public void setDrawerHidden(boolean hidden) {
        edit().putBoolean("drawer_hidden", hidden).commit();
    }

    // navigation screen

    public boolean isNavigationActivated() {
        return getBasePrefs().getBoolean("navigation_activated", false);
    }

    public void setNavigationActivated(boolean activated) {
        edit().putBoolean("navigation_activated", activated).commit();
    }

    public String getNavigationData() {
        return getBasePrefs().getString("navigation_data", null);
    }

    public void setNavigationData(String json) {
        edit().putString("navigation_data", json).commit();
    }

    public void setNavigationUpdateTime(long time) {
        edit().putLong("navigation_update_time", time).commit();
    }
}
