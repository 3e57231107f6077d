/*
 * Lazily created singleton that writes navigation layout switches into the private "configsp"
 * preferences file, opened with LauncherState's context. Each setter commits synchronously and
 * ignores the returned success value.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.Context;
import android.content.SharedPreferences;
import com.nd.hilauncherdev.datamodel.LauncherState;

public class NavigationSettingsPrefs {

    private static NavigationSettingsPrefs instance = null;
    /**
     * Static but assigned by the constructor, so getInstance must run before any write;
     * SettingsActivity's screen uses the same key names but persists to the separate "settings"
     * file.
     */
    private static SharedPreferences prefs;

    private NavigationSettingsPrefs() {
        prefs = LauncherState.getContext().getSharedPreferences("configsp", Context.MODE_PRIVATE);
    }

    public static synchronized NavigationSettingsPrefs getInstance() {
        return (instance != null) ? instance : (instance = new NavigationSettingsPrefs());
    }

    public void setHotwordShow(boolean open) {
        prefs.edit().putBoolean("settings_navigation_layout_hotword_show", open).commit();
    }

    public void setSitesShow(boolean open) {
        prefs.edit().putBoolean("settings_navigation_layout_sites_show", open).commit();
    }

    public void setNeedHandleNewInstall(boolean isNew) {
        prefs.edit().putBoolean("settings_navigation_need_handle_new_install", isNew).commit();
    }

}
