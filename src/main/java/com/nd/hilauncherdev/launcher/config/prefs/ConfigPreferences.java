package com.nd.hilauncherdev.launcher.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

/**
 * The record of the launcher's installs: when it was installed, which versions ran and which
 * version's layout was last loaded, and the default screen.
 */
public final class ConfigPreferences {

    private static final String PREFS = "config_preferences";
    private static final ConfigPreferences INSTANCE = new ConfigPreferences();

    private ConfigPreferences() {
    }

    public static ConfigPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LauncherInitializer.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setInstallTime(long time) {
        prefs().edit().putLong("install_time", time).commit();
    }

    /** Saves the running version's name; with record set, also adds it to the versions that ran. */
    public void putVersionName(String versionName, boolean record) {
        SharedPreferences.Editor editor = prefs().edit().putString("version_name", versionName);
        if (record) {
            editor.putBoolean("version_name_" + versionName, true);
        }
        editor.commit();
    }

    /** Saves the running version's code; with record set, also adds it to the versions that ran. */
    public void putVersionCode(int versionCode, boolean record) {
        SharedPreferences.Editor editor = prefs().edit().putInt("version_code", versionCode);
        if (record) {
            editor.putBoolean("version_code_" + versionCode, true);
        }
        editor.commit();
    }

    public boolean hasVersionRecord(int versionCode) {
        return prefs().getBoolean("version_code_" + versionCode, false);
    }

    public void setNewInstallVersion(int versionCode) {
        prefs().edit().putInt("new_install_version", versionCode).commit();
    }

    /** The version whose layout was loaded last; -1 before any layout was loaded. */
    public int getLoadedVersion() {
        return prefs().getInt("loaded_version", -1);
    }

    public void setLoadedVersion(int versionCode) {
        prefs().edit().putInt("loaded_version", versionCode).commit();
    }

    public void setDefaultScreen(int screen) {
        prefs().edit().putInt("default_screen", screen).commit();
    }
    /** Set when the crash dialog's exit was chosen, so the next start knows the last run crashed. */
    public void setCrashExitFlag(boolean crashed) {
        prefs().edit().putBoolean("crash_exit_flag", crashed).commit();
    }

    /** Set while a crash that no exception rule classifies waits for a newer rule list. */
    public void setUnknownCrashFlag(boolean unknown) {
        prefs().edit().putBoolean("unknown_crash_flag", unknown).commit();
    }

    /** Set when the browser core (X5) crashed. */
    public void setX5CrashFlag(boolean crashed) {
        prefs().edit().putBoolean("x5_crash_flag", crashed).commit();
    }

    /** The version of the downloaded exception rule list; 0 before any. */
    public int getExceptionConfigVersion() {
        return prefs().getInt("exception_config_version", 0);
    }

    public void setExceptionConfigVersion(int version) {
        prefs().edit().putInt("exception_config_version", version).commit();
    }

    /** Set while the update server offers a newer version than the one running. */
    public void setNewVersionFlag(boolean hasNewVersion) {
        prefs().edit().putBoolean("new_version_flag", hasNewVersion).commit();
    }
}
